package com.tellanix;

/**
 * Saves one record. Types: 6 = controller, 8 = page, 10 = event; dur in ms.
 */
interface RecordSaver {
    /**
     * type takes only the three codes listed above; no other code is given a meaning here.
     */
    void save(int type, String name, long ts, String extra, long dur);
}
