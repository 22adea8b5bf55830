/*
 * Drives the app under Robolectric the way a device and a user would. It starts GxServer and
 * points the app at it, launches version A's or B's first activity, and keeps its own stack of
 * activity controllers. settle advances the main looper in 100 ms steps after waiting for network
 * threads, opens started activities of the app, and tears down finished ones, passing results to
 * the activity revealed. Lookups search the top activity's window, shown dialogs and drop-downs.
 * Every action ends with settle, so the next lookup sees its outcome.
 */
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.beans.LoginUser;
import com.zenlenix.ViewContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.GxServer;

/**
 * The host's part that a device would do, for the Start command and the tests: runs the server
 * stand-in, starts a launcher, lets time pass, opens the activities the app starts, types and clicks.
 */
public class Host {
    /**
     * Started lazily by server(); one exists for each loaded copy of this class.
     */
    private static GxServer server;
    /**
     * Controllers of the app's own activities, oldest first; the last entry is the top, and only
     * it is resumed.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Started activities of other apps (dial, share, install), which the host does not open. */
    public final List<Intent> others = new ArrayList<>();

    /** Starts the server stand-in once per JVM and points the app at it. */
    public static synchronized GxServer server() {
        if (server == null) {
            try {
                // A failure to start is rethrown as an AssertionError and ends the run.
                server = GxServer.start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        // each Robolectric sandbox (config) loads its own Host and server: point the app at this one
        System.setProperty("gxjy.server", server.base());
        return server;
    }

    /** Starts version A (SplashActivity) or B (WelcomeActivity) as the launcher would. */
    public Host(String version) {
        // Brings the server up and sets the property before any activity can read it.
        server();
        // a device's media player plays what it is given: here every source lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // the app's singletons outlive Robolectric's per-test Application: start each run from a fresh store
        for (Class<?> c : new Class<?>[] {LoginUser.class, AppConfig.class}) {
            try {
                // Nulling the static sInst fields drops the instances left by the previous run.
                Field f = c.getDeclaredField("sInst");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // so does the local broadcast manager, which would still deliver to earlier runs' activities
        try {
            Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Any version other than "B" starts A's SplashActivity.
        String cls = "B".equals(version) ? "com.app.common.WelcomeActivity" : "com.app.ui.SplashActivity";
        open(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), cls));
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The current top is paused and stopped first, as on a device when a new activity
            // covers it.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            // setup runs create, start, postCreate, resume and visible, so the new activity is on
            // screen and resumed.
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The page on top of version A's page stack, else null. */
    public Object page() {
        ViewContainer vc = find(top().getWindow().getDecorView(), ViewContainer.class);
        return vc == null ? null : vc.getTopWrapper(); // the stack's top is index 0
    }

    /** Lets ms of app time pass while background work (the network) finishes, then opens started activities. */
    public Host settle(long ms) {
        // Each pass covers 100 ms of looper time, so settle(1500) makes 15 passes and settle(50)
        // still makes one.
        for (long t = 0; t < ms; t += 100) {
            // Waiting first lets network results be posted before the looper runs them.
            awaitBackground();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives background threads time to post what they finished.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            Application app = RuntimeEnvironment.getApplication();
            Intent next;
            // Activities of the app are pushed onto the stack; starts aimed at other packages, or
            // with no component, are kept in others.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) open(next);
                else others.add(next);
            }
            Activity topGone = null;
            // Finished entries are removed from the top down, but one entry always stays. With
            // stack [A, B, C] where C finished, C is paused, stopped and destroyed, and B is
            // brought back.
            for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
                if (!stack.get(i).get().isFinishing()) continue;
                ActivityController<? extends Activity> gone = stack.remove(i);
                // After the removal, i equals the size only when the removed entry was the top; it
                // is then paused and stopped before destruction and remembered for its result.
                if (i == stack.size()) {
                    topGone = gone.get();
                    gone.pause().stop();
                }
                gone.destroy();
            }
            // The revealed activity restarts, receives the finished activity's result, then
            // resumes.
            if (topGone != null) result(stack.get(stack.size() - 1).restart(), topGone).resume();
        }
        return this;
    }

    /** Waits (real time, 10 s at most) for the requests under way: A's OkHttp calls and B's xUtils threads. */
    static void awaitBackground() {
        // The 10 s real-time deadline keeps a stuck request from hanging the run; once it passes,
        // settling just goes on.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end && requesting()) Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static boolean requesting() {
        // Any live thread with an xUtils http frame or OkHttp's RealCall.execute on its stack
        // counts as a request under way.
        for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : trace) {
                if (e.getClassName().startsWith("org.xutils.http.")
                        || e.getClassName().equals("okhttp3.RealCall") && e.getMethodName().equals("execute")) return true;
            }
        }
        return false;
    }

    public Host settle() {
        // By default settle covers 1.5 s of app time.
        return settle(1500);
    }

    /** The windows a person sees: the top activity and the dialogs over it. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        // Dialogs on ShadowDialog's list that are no longer showing are dropped here.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        }
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) { // drop-downs over the top activity
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // A window counts when it is shown, not yet listed, and attached with the top
            // activity's window token, as popups over that activity are.
            if (v.isShown() && !roots.contains(v) && lp instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) lp).token == roots.get(0).getWindowToken()) roots.add(v);
        }
        return roots;
    }

    public <T extends View> T view(String idName) {
        for (String pkg : new String[] {top().getPackageName(), "android"}) { // the app's id, else android's (text2)
            // getIdentifier gives 0 for a name unknown in that package, which skips the window
            // search.
            int id = top().getResources().getIdentifier(idName, "id", pkg);
            // Windows are searched from the last listed, the frontmost, so a dialog's view is
            // found before one beneath it.
            for (int i = windows().size() - 1; id != 0 && i >= 0; i--) {
                View v = windows().get(i).findViewById(id);
                if (v != null && v.isShown()) return (T) v;
            }
        }
        // The failure message includes describe, so it shows what was on screen.
        throw new AssertionError("no view shown with id " + idName + " on " + describe());
    }

    /** A shown view whose text is the given text (list items, dialog buttons). */
    public View text(String text) {
        List<View> roots = windows();
        // Front windows are searched first; within a window the first match in tree order wins,
        // and the text must equal the whole shown text.
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<TextView> all = new ArrayList<>();
            collect(roots.get(i), TextView.class, all);
            for (TextView v : all) if (v.isShown() && text.contentEquals(v.getText())) return v;
        }
        throw new AssertionError("no view shown with text " + text + " on " + describe());
    }

    public Host type(String idName, String text) {
        View v = view(idName);
        if (v instanceof AdapterView) { // a spinner: pick the entry that shows this text
            AdapterView<?> a = (AdapterView<?>) v;
            // Every matching entry gets selected in turn, so the last match wins; with no match
            // the selection stays as it was.
            for (int i = 0; i < a.getCount(); i++) if (text.equals(String.valueOf(a.getItemAtPosition(i)))) a.setSelection(i);
            return this;
        }
        ((TextView) v).setText(text);
        return this;
    }

    public Host click(String idName) {
        return click(view(idName));
    }

    /** Clicks the view, else the nearest ancestor that takes the click, or the list row it sits in. */
    public Host click(View v) {
        // Inside an AdapterView the row gets an item click at its own position. Otherwise
        // performClick is tried, moving up to the parent while it returns false, until the top of
        // the tree is passed.
        while (true) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (v.performClick() || !(v.getParent() instanceof View)) break;
            v = (View) v.getParent();
        }
        return settle();
    }

    public Host back() {
        // The top activity handles Back itself; if that finishes it, settle processes the finish.
        top().onBackPressed();
        return settle();
    }

    /** A step of the Start command: id=text types (text sms:PHONE = the code sent), text:X clicks the view showing X, back, wait, loaded, search:X, js:handler=data, else clicks the id. */
    public Host step(String s) {
        // The prefixes are checked in this order, so "text:a=b" clicks the view showing a=b
        // instead of typing.
        if (s.equals("back")) return back();
        if (s.equals("wait")) return settle(5000);
        if (s.equals("loaded")) return loaded();
        if (s.startsWith("search:")) return search(s.substring(7));
        // The handler is everything before the first '=' and the data everything after it, so
        // "js:open={"k":"v=1"}" calls open with {"k":"v=1"}.
        if (s.startsWith("js:")) return js(s.substring(3, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        if (s.startsWith("text:")) return click(text(s.substring(5)));
        if (s.startsWith("link:")) return link(s.substring(5));
        int eq = s.indexOf('=');
        // An '=' past the first character types the value, passed through sms, then settles 200
        // ms; "code=sms:PHONE" types the code last sent to PHONE. Anything else, including a
        // leading '=', is an id to click.
        return eq > 0 ? type(s.substring(0, eq), sms(s.substring(eq + 1))).settle(200) : click(s);
    }

    /** The texts shown, in window and tree order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            List<TextView> all = new ArrayList<>();
            collect(root, TextView.class, all);
            for (TextView v : all) if (v.isShown() && v.getText().length() > 0) out.add(v.getText().toString());
        }
        return out;
    }

    public String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // Null when no toast has been shown.
        return t == null ? null : t.toString();
    }

    public String describe() {
        // Gives the top activity's class, the page class if version A shows one, then texts, web
        // addresses and the latest toast, for use in failure messages.
        Object page = page();
        return top().getClass().getName() + (page == null ? "" : " / " + page.getClass().getName())
                + " texts=" + texts() + " pages=" + pages() + " toast=" + toast();
    }

    /** The address each shown web view last loaded: Robolectric's WebView renders no page, so this tells which one. */
    public List<String> pages() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            List<WebView> all = new ArrayList<>();
            collect(root, WebView.class, all);
            for (WebView w : all) if (w.isShown()) out.add(shadowOf(w).getLastLoadedUrl());
        }
        return out;
    }

    public void shot(File png) throws Exception {
        png.getParentFile().mkdirs();
        View root = top().getWindow().getDecorView();
        List<ViewGroup> groups = new ArrayList<>();
        collect(root, ViewGroup.class, groups);
        for (ViewGroup g : groups) { // page-change animations don't end under Robolectric: draw the end state
            g.clearDisappearingChildren();
            for (int i = 0; i < g.getChildCount(); i++) g.getChildAt(i).clearAnimation();
        }
        // The bitmap takes the decor view's laid-out size; shown dialogs are then drawn centred
        // over it, where a dialog window sits by default.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        root.draw(c);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            View dv = d.getWindow().getDecorView();
            c.save();
            // A 1080x1920 root and an 800x400 dialog put the dialog's top-left corner at (140,
            // 760).
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Returns the first match of a depth-first, parent-before-children walk, or null.
     */
    static <T> T find(View v, Class<T> cls) {
        List<T> all = new ArrayList<>();
        collect(v, cls, all);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> void collect(View v, Class<T> cls, List<T> out) {
        // A matching group is listed before its children, and the walk still enters it, so nested
        // matches follow.
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), cls, out);
        }
    }

    /** A Start value "sms:PHONE" is the code last sent to PHONE, by the server or the SMSSDK stand-in (their logs). */
    public static String sms(String v) {
        if (!v.startsWith("sms:")) return v;
        // The server's code is the default; an SMSSDK log line containing " PHONE: " overrides it
        // with the last word of that line, and the latest such line wins.
        String phone = v.substring(4), code = server().lastSmsCode(phone);
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("SMSSDK")) {
            if (l.msg.contains(" " + phone + ": ")) code = l.msg.substring(l.msg.lastIndexOf(' ') + 1);
        }
        return code;
    }

    /** The shown web pages finish loading, as on a device (Robolectric's WebView loads nothing): tells their clients. */
    public Host loaded() {
        for (View root : windows()) {
            List<WebView> all = new ArrayList<>();
            collect(root, WebView.class, all);
            for (WebView w : all) {
                // Only a shown view with a client set is told; onPageFinished gets the view's
                // current URL.
                WebViewClient c = shadowOf(w).getWebViewClient();
                if (w.isShown() && c != null) c.onPageFinished(w, w.getUrl());
            }
        }
        return settle();
    }

    /** Types the keyword into the shown search box and presses the keyboard's search key (step search:X). */
    public Host search(String keyword) {
        for (View root : windows()) {
            List<EditText> all = new ArrayList<>();
            collect(root, EditText.class, all);
            for (EditText e : all) {
                // The box is the first shown EditText whose IME action is search; setText and then
                // onEditorAction take the same path as pressing the key.
                if (!e.isShown() || e.getImeOptions() != EditorInfo.IME_ACTION_SEARCH) continue;
                e.setText(keyword);
                e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                return settle();
            }
        }
        throw new AssertionError("no search box shown on " + describe());
    }

    /** Taps the link (ClickableSpan) in the shown text view with that id, as a finger on it does (step link:ID). */
    public Host link(String idName) {
        // view throws if nothing with that id is shown; then the first ClickableSpan covering the
        // text is tapped, and a text without one throws.
        TextView v = view(idName);
        ((Spanned) v.getText()).getSpans(0, v.length(), ClickableSpan.class)[0].onClick(v);
        return settle();
    }

    /** What the shown page's script does on a tap: calls the app's JS bridge handler with data (step js:handler=data). */
    public Host js(String handler, String data) {
        for (View root : windows()) {
            List<WebView> all = new ArrayList<>();
            collect(root, WebView.class, all);
            for (WebView w : all) {
                // Uses the object registered as WebViewJavascriptBridge and calls its
                // callHandler(String, String) reflectively; only the first shown view that has one
                // is used.
                Object bridge = shadowOf(w).getJavascriptInterface("WebViewJavascriptBridge");
                if (!w.isShown() || bridge == null) continue;
                try {
                    bridge.getClass().getMethod("callHandler", String.class, String.class).invoke(bridge, handler, data);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                return settle();
            }
        }
        throw new AssertionError("no page with a JS bridge shown on " + describe());
    }

    /** Hands what a finished activity set as its result to the one that started it for a result (onActivityResult). */
    static <T extends ActivityController<?>> T result(T to, Activity from) {
        try {
            // Hands over the finished activity's starting intent, plus the result code and data it
            // set, as the receiver's onActivityResult.
            shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        } catch (NullPointerException e) {
            if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e; // not started for a result
        }
        // Returns the controller so the caller can chain resume.
        return to;
    }
}
