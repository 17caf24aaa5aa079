/*
 * Keeps report files in per-kind subdirectories of the app's private files directory, and tracks
 * which file names are ready to upload as comma-joined lists in the agent's SharedPreferences. The
 * int type picks the kind throughout: 0 for records, 1 for errors, 2 for ANR. saveRecord appends
 * lines to a file, addToSp lists its name, getCanUploadExistsFile returns the listed names whose
 * files exist, and removeRecordFilesAndClearSp drops both the names and the files.
 */
package com.tellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tellanix.util.SPUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class FileHelper {
    static final String GAGENT_DIR = "__tellanix";
    static final String RECORD_DIR = "record";
    static final String ERROR_DIR = "error";
    static final String ANR_DIR = "";
    final static String CAN_REPORT_FILES = "CAN_REPORT_FILES";
    final static String CAN_REPORT_ERROR_FILES = "CAN_REPORT_ERROR_FILES";
    final static String CAN_REPORT_ANR_FILES = "CAN_REPORT_ANR_FILES";


    /**
     * Names are not de-duplicated, so adding one twice lists it twice; commit writes to disk
     * before returning. Types other than 0 and 2 go to the error list.
     */
    static void addToSp(Context c, int type, String name) {
        List<String> canUpload = getCanUploadFileFromSp(c, type);
        canUpload.add(name);
        SharedPreferences.Editor editor = SPUtils.getGAgentSP(c).edit();
        editor.putString(type == 0 ? CAN_REPORT_FILES : type == 2 ? CAN_REPORT_ANR_FILES : CAN_REPORT_ERROR_FILES, TextUtils.join(",", canUpload));
        editor.commit();
    }

    static File getAnrRecordDir(Context context) {
        File dir = new File(getGAgentDir(context), ANR_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    static List<String> getCanUploadExistsFile(Context c, int type) {
        List<String> canUpload = getCanUploadFileFromSp(c, type);
        return getExistsFileName(type, canUpload, c);
    }

    /**
     * Type 0 reads the record list, 2 the ANR list, and 1 or any other value the error list; a
     * missing key counts as empty.
     */
    static List<String> getCanUploadFileFromSp(Context c, int type) {
        SharedPreferences gAgentSp = SPUtils.getGAgentSP(c);
        String saved;
        switch (type) {
            case 0:
                saved = gAgentSp.getString(CAN_REPORT_FILES, "");
                break;
            case 2:
                saved = gAgentSp.getString(CAN_REPORT_ANR_FILES, "");
                break;
            case 1:
            default:
                saved = gAgentSp.getString(CAN_REPORT_ERROR_FILES, "");
                break;
        }
        List<String> ret = new ArrayList<>();
        if (TextUtils.isEmpty(saved)) {
            return ret;
        }
        // stored as a comma separated list of file names
        for (String name : saved.split(",")) {
            if (!TextUtils.isEmpty(name)) {
                ret.add(name);
            }
        }
        return ret;
    }


    static File getErrorRecordDir(Context context) {
        File dir = new File(getGAgentDir(context), ERROR_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Keeps only names whose files still exist; an unknown type looks in the record directory.
     */
    private static List<String> getExistsFileName(int type, List<String> canUpload, Context c) {
        List<String> ret = new ArrayList<>();
        for (String name : canUpload) {
            File file;
            switch (type) {
                case 0:
                    file = new File(getRecordDir(c), name);
                    break;
                case 1:
                    file = new File(getErrorRecordDir(c), name);
                    break;
                case 2:
                    file = new File(getAnrRecordDir(c), name);
                    break;
                default:
                    file = new File(getRecordDir(c), name);
                    break;
            }
            if (file.exists()) {
                ret.add(name);
            }
        }
        return ret;
    }

    private static File getGAgentDir(Context context) {
        // Each directory getter creates its directory on first use; a failed mkdirs is not
        // reported, so the returned File may not exist.
        File dir = new File(context.getFilesDir(), GAGENT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    static File getRecordDir(Context context) {
        File dir = new File(getGAgentDir(context), RECORD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void removeFromSp(Context c, int type, List<String> processed) {
        // Starts from names that still have files, so besides removing processed it also prunes
        // entries whose files are gone. Example: list a,b,c with c deleted and processed [a] is
        // stored as b.
        List<String> canUpload = getCanUploadExistsFile(c, type);
        canUpload.removeAll(processed);

        SharedPreferences gAgentSp = SPUtils.getGAgentSP(c);
        SharedPreferences.Editor editor = gAgentSp.edit();

        StringBuilder replace = new StringBuilder("");
        String comma = "";
        for (String s : canUpload) {
            replace.append(comma).append(s);
            comma = ",";
        }
        // Only types 0 to 2 write a key; any other type leaves the stored lists unchanged.
        switch (type){
            case 0:
                editor.putString(CAN_REPORT_FILES,replace.toString());
                break;
            case 1:
                editor.putString(CAN_REPORT_ERROR_FILES,replace.toString());
                break;
            case 2:
                editor.putString(CAN_REPORT_ANR_FILES,replace.toString());
        }
        editor.commit();
    }

    static void removeRealFile(File dir, List<String> processed) {
        for (String name : processed) {
            File record = new File(dir, name);
            if (record.exists()) {
                record.delete();
            }
        }
    }

    static void removeRecordFilesAndClearSp(Context c, int type, List<String> processed) {
        removeFromSp(c,type, processed);

        File dir;
        switch (type) {
            case 0:
                dir = getRecordDir(c);
                break;
            case 1:
                dir = getErrorRecordDir(c);
                break;
            case 2:
                dir = getAnrRecordDir(c);
                break;
            default:
                dir = null;
                break;
        }
        // Each processed name is deleted from its kind's directory; missing files are skipped.
        FileHelper.removeRealFile(dir, processed);
    }

    static void saveRecord(String encoded, File output) {
        BufferedWriter bf = null;
        try {
            // FileWriter in append mode adds to an existing file; each record is a comma, the
            // encoded text and a line break, so every line starts with a comma.
            bf = new BufferedWriter(new FileWriter(output, true));
            bf.write(',');
            bf.write(encoded);
            bf.newLine();
            bf.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The writer is closed even after a failed write; write failures are only printed, and
            // close failures are ignored.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
