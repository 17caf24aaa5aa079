/*
 * Host launcher: Android itself is Robolectric here. It starts the stand-in server, builds the app's
 * launcher activity, launches every activity of this app that the code starts, then reads the lines
 * of the file named by -Dinput and prints every message sent to Lua as it comes (README: the start).
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.cocos2dx.games.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Host {
    /** The activities of this app, bottom first. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsSeen;
    /** The notifications already printed; one posted under a shown id replaces it and is printed too. */
    private final Set<Notification> notificationsSeen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /** What each WebView last finished loading. */
    private final Map<WebView, Object> loaded = new java.util.WeakHashMap<>();
    /** The last intent started for an app that is not this one (dialer, picker, installer). */
    private Intent lastOutside;

    @Test
    public void run() throws Exception {
        StubServer.start();
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        // the device's own handler, which would end the app
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("crashed: " + e));
        // the app ending its process (System.exit) ends the run
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            lines();
        } catch (Throwable e) {
            if (exit(e) == null) {
                throw e;
            }
            System.out.println("exit " + exit(e).getMessage() + ": the app's process ended");
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** System.exit(status) called by the app. */
    private static class Exit extends SecurityException {
        Exit(int status) {
            super(String.valueOf(status));
        }
    }

    private static Exit exit(Throwable e) {
        for (Throwable c = e; c != null; c = c.getCause()) {
            if (c instanceof Exit) {
                return (Exit) c;
            }
        }
        return null;
    }

    private void lines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setAutoSchedule(true);
        // the device's external storage: mounted, 1 GiB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        launch(new Intent(app, AppActivity.class));
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                step(tokens(line));
            } catch (Throwable e) {
                if (exit(e) != null) {
                    throw e;
                }
                System.out.println("! " + e);
            }
            settle();
        }
    }

    private void step(List<String> t) throws Exception {
        String verb = t.get(0);
        switch (verb) {
            case "click":
                View clicked = find(t.get(1));
                if (!clicked.performClick()) {
                    // a row of a list: the list takes the tap
                    for (View row = clicked; row.getParent() instanceof View; row = (View) row.getParent()) {
                        if (row.getParent() instanceof AdapterView) {
                            AdapterView<?> list = (AdapterView<?>) row.getParent();
                            int position = list.getPositionForView(row);
                            list.performItemClick(row, position, list.getItemIdAtPosition(position));
                            break;
                        }
                    }
                }
                break;
            case "type":
                ((TextView) find(t.get(1))).setText(t.size() > 2 ? t.get(2) : "");
                break;
            case "back":
                View root = top();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "show":
                show(top(), "");
                break;
            case "shot":
                View v = top();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(t.get(1))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + t.get(1));
                break;
            case "wait":
                // the app's clock moves by ms; background work gets 20 ms of real time a step
                long ms = t.size() > 1 ? Long.parseLong(t.get(1)) : 1000;
                long steps = Math.max(1, Math.min(ms / 20, 100));
                for (long i = 0; i < steps; i++) {
                    Thread.sleep(20);
                    // Each step moves the clock by ms / steps with the remainder dropped: wait
                    // 1010 runs 50 steps of 20 ms, so 1000 ms, not 1010 as on a device.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / steps));
                    settle();
                }
                break;
            case "start":
                Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), t.get(1));
                for (String extra : t.subList(2, t.size())) {
                    String[] kv = extra.split("=", 2);
                    if (kv[1].matches("-?\\d+")) {
                        start.putExtra(kv[0], Integer.parseInt(kv[1]));
                    } else {
                        start.putExtra(kv[0], kv[1]);
                    }
                }
                launch(start);
                break;
            case "link":
                List<View> webs = new ArrayList<>();
                collect(WebView.class, top(), webs);
                WebView web = (WebView) webs.get(0);
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, t.get(1));
                break;
            case "set":
                // a public static field of the library, as its caller sets it
                int at = t.get(1).lastIndexOf('.');
                Field field = Class.forName(t.get(1).substring(0, at)).getField(t.get(1).substring(at + 1));
                field.set(null, convert(field.getType(), t.size() > 2 ? t.get(2) : ""));
                break;
            case "network":
                // the player's connection: wifi; mobile (mobile data, Wi-Fi switched on but not connected); none
                if (!t.get(1).matches("wifi|mobile|none")) {
                    throw new IllegalArgumentException(t.get(1));
                }
                ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, t.get(1).equals("wifi"));
                NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, t.get(1).equals("mobile"));
                shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
                shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
                shadowOf(cm).setActiveNetworkInfo(wifi.isConnected() ? wifi : mobile.isConnected() ? mobile : null);
                break;
            case "crash":
                // an uncaught exception ends a thread of the app, as a crash would
                Thread dying = new Thread(() -> {
                    throw new RuntimeException(t.size() > 1 ? t.get(1) : "crash");
                });
                dying.start();
                dying.join();
                break;
            case "pick":
                Activity picker = stack.get(stack.size() - 1).get();
                shadowOf(picker).receiveResult(lastOutside, Activity.RESULT_OK, new Intent().setData(Uri.parse(t.get(1))));
                break;
            default:
                call(verb, t.subList(1, t.size()));
        }
    }

    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** A static call "Class.method arg ...", its arguments converted as Lua's bridge does. */
    private void call(String target, List<String> args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> cls = Class.forName(target.substring(0, dot));
        String name = target.substring(dot + 1);
        // of the overloads whose arguments convert, the one with the fewest taken as plain text
        Method best = null;
        Object[] bestValues = null;
        int bestText = Integer.MAX_VALUE;
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            int given = 0;
            int text = 0;
            for (Class<?> type : types) {
                if (!supplied(type)) {
                    given++;
                    text += type.isAssignableFrom(String.class) ? 1 : 0;
                }
            }
            if (given != args.size() || text >= bestText) {
                continue;
            }
            Object[] values = new Object[types.length];
            int next = 0;
            try {
                for (int i = 0; i < types.length; i++) {
                    values[i] = supplied(types[i]) ? supply(types[i]) : convert(types[i], args.get(next++));
                }
            } catch (IllegalArgumentException | ClassCastException | ReflectiveOperationException notThisOne) {
                continue;
            }
            best = m;
            bestValues = values;
            bestText = text;
        }
        if (best == null) {
            throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
        }
        Object result = best.invoke(null, bestValues);
        if (best.getReturnType() != void.class) {
            System.out.println("= " + result);
        }
    }

    private static boolean supplied(Class<?> type) {
        return Context.class.isAssignableFrom(type)
                || type.isInterface() && !type.getName().startsWith("java.");
    }

    private Object supply(Class<?> type) {
        if (Context.class.isAssignableFrom(type)) {
            return stack.get(stack.size() - 1).get();
        }
        InvocationHandler printer = (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            System.out.println(type.getSimpleName() + "." + method.getName() + (a == null ? "()" : shown(a)));
            return null;
        };
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, printer);
    }

    /** Arguments as printed: lists, arrays and objects that have no text of their own as JSON. */
    private static String shown(Object[] args) throws NoSuchMethodException {
        List<Object> out = new ArrayList<>();
        for (Object o : args) {
            boolean plain = o == null || o instanceof Context || !(o instanceof List) && !o.getClass().isArray()
                    && o.getClass().getMethod("toString").getDeclaringClass() != Object.class;
            out.add(plain ? o : new Gson().toJson(o));
        }
        return out.toString();
    }

    /**
     * Text as the parameter's type: a number, a boolean, bytes (the text's UTF-8), a Map from "k=v&k2=v2", an object of a named
     * class (new instance), or the text itself; IllegalArgumentException or a reflective error when
     * it is none of them.
     */
    private static Object convert(Class<?> type, String s) throws ReflectiveOperationException {
        if (type == byte[].class) {
            return s.getBytes(StandardCharsets.UTF_8);
        } else if (type == Map.class) {
            if (!s.contains("=")) {
                throw new IllegalArgumentException(s);
            }
            return StubServer.form(s);
        } else if (!type.isAssignableFrom(String.class) && !type.isPrimitive() && !Number.class.isAssignableFrom(type) && type != Boolean.class) {
            return Class.forName(s).asSubclass(type).getDeclaredConstructor().newInstance();
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(s);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(s);
        } else if (type == boolean.class || type == Boolean.class) {
            if (!s.equals("true") && !s.equals("false")) {
                throw new IllegalArgumentException(s);
            }
            return Boolean.parseBoolean(s);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        }
        return s;
    }

    /** Runs what is due on the main thread, then follows the activities the app started or finished. */
    private void settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                launch(intent);
                changed = true;
            }
            changed |= finishPageLoads();
            if (!changed) {
                break;
            }
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : posted) {
            if (notificationsSeen.add(n)) {
                System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.tickerText
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> " + shadowOf(n.contentIntent).getSavedIntent().getComponent());
            }
        }
        while (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen++;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The device's web engine: each page a WebView was given finishes loading. */
    private boolean finishPageLoads() {
        boolean any = false;
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            List<View> webViews = new ArrayList<>();
            collect(WebView.class, wm.getRootView(name), webViews);
            for (View v : webViews) {
                WebView web = (WebView) v;
                // Only onPageFinished is called; a device's WebView calls onPageStarted first.
                Object page = shadowOf(web).getLastLoadedUrl() != null ? shadowOf(web).getLastLoadedUrl() : shadowOf(web).getLastLoadDataWithBaseURL();
                if (page != null && page != loaded.get(web) && shadowOf(web).getWebViewClient() != null) {
                    loaded.put(web, page);
                    shadowOf(web).getWebViewClient().onPageFinished(web, page instanceof String ? (String) page : "about:blank");
                    any = true;
                }
            }
        }
        return any;
    }

    private static void collect(Class<?> cls, View v, List<View> out) {
        if (cls.isInstance(v)) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(cls, g.getChildAt(i), out);
            }
        }
    }

    private void launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // An intent without a component is printed, not resolved to a matching activity as Android
        // would.
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            System.out.println("started " + intent.toUri(0));
            lastOutside = intent;
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // Unlike Android, the activity below stops before the new one is created, not
                // after the new one resumes.
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            System.out.println("activity " + cls.getName());
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + intent.getComponent());
        }
    }

    private void finish(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        System.out.println("finished " + c.get().getClass().getName());
        // Unlike Android, the finished activity is destroyed before the one below restarts.
        c.pause().stop().destroy();
        if (i == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            try {
                shadowOf(below.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code
            }
            below.restart().resume();
        }
    }

    /** The root view of the top window: the newest dialog, or the top activity. */
    private static View top() {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View v = wm.getRootView(names[i]);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalStateException("no window");
    }

    private static View find(String name) {
        View root = top();
        Context ctx = root.getContext();
        int id = ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
        if (id == 0) {
            id = ctx.getResources().getIdentifier(name, "id", "android");
        }
        View v = id == 0 ? null : root.findViewById(id);
        if (v == null) {
            v = byText(root, name);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return v;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "-";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "#" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
                : v instanceof WebView ? " " + shadowOf((WebView) v).getLastLoadedUrl() : "";
        System.out.println(indent + id + " " + v.getClass().getSimpleName() + text + (v.isEnabled() ? "" : " disabled"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                show(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Splits a line at spaces; text in '...' or "..." is one argument. */
    private static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (c == ' ') {
                i++;
            } else if (c == '\'' || c == '"') {
                int end = line.indexOf(c, i + 1);
                end = end < 0 ? line.length() : end;
                out.add(line.substring(i + 1, end));
                i = end + 1;
            } else {
                int end = line.indexOf(' ', i);
                end = end < 0 ? line.length() : end;
                out.add(line.substring(i, end));
                i = end;
            }
        }
        return out;
    }
}
