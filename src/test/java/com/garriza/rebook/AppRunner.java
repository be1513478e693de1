/*
 * Runs the app as an interactive session by keeping its own stack of ActivityControllers in place
 * of the system's activity handling. launch pushes a controller and records its caller. follow
 * drains the start requests recorded on the activities' and the application's shadows, and pops a
 * finishing top activity, passing its result back to the caller that asked for one. Every step
 * ends in settle, which idles the main looper, moves its clock forward, follows new starts and
 * draws frames. print then dumps the visible views of live dialogs and of the top activity. Views
 * named in steps are found through the same roots, skipping hidden views and ViewPager pages that
 * are not on screen.
 */
package com.garriza.rebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.arstub.ArEngine;
import com.garriza.camerastub.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's launcher activity under Robolectric and plays steps, one a line, from the file
 * named by -Dapp.steps (or stdin), printing the screen after each step. Not a test: surefire only
 * runs it when asked for by name (-Dtest=AppRunner). start.sh asks for Robolectric's native graphics
 * (-Drobolectric.graphicsMode=NATIVE) where its library exists, so that shot draws the real screen. Steps:
 * show | click ID-or-text | longclick ID-or-text | type ID text | item ID n | menu ID | back | rotate | away | wait [ms] |
 * shot file.png | speak text | camera file.png | scan name | touch ID-or-text [fx fy] |
 * swipe ID-or-text [left] | drag FROM TO (FROM and TO: id or text, no spaces) | typein n text (the n-th input on
 * screen, from 0: for inputs with no id, text or hint). An ID-or-text ending in #n names the n-th such view (from 0).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    /** Activities of the app, newest last. */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Requests sent outside the app that wait for an answer (speech), with their caller. */
    final List<Object[]> pendingOutside = new ArrayList<>();
    /**
     * app is set at the start of run. toasts and logLines count the toasts and server log lines
     * already printed, so print reports only new ones.
     */
    Application app;
    int toasts, logLines;

    @Test
    public void run() throws Exception {
        TestHost.prepare();
        System.out.println("stub server: " + StubServerProcess.start());
        app = RuntimeEnvironment.getApplication();
        // The launcher intent is limited to the app's package. The first matching activity is used
        // unless app.activity names another.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = System.getProperty("app.activity", found.isEmpty() ? null : found.get(0).activityInfo.name);
        main.setComponent(new ComponentName(app, name));
        launch(main, null, -1);
        settle(300);
        print("start");
        String steps = System.getProperty("app.steps", "");
        // An empty app.steps, or a dash, reads the steps from standard input, so they can also
        // come through a pipe or the console.
        BufferedReader in = steps.isEmpty() || steps.equals("-")
                ? new BufferedReader(new InputStreamReader(System.in)) : new BufferedReader(new FileReader(steps));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("\n>>> " + line);
            // A failing step does not end the run. Its throwable is printed with only the stack
            // frames of classes whose names begin with com., and the next line is then read.
            try {
                step(line);
            } catch (Throwable t) {
                System.out.println("!! step failed: " + t);
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().startsWith("com.")) { System.out.println("!!   at " + e); }
                }
            }
            // Once follow has popped the last activity, there is nothing left to drive.
            if (stack.isEmpty()) { System.out.println("(the app has closed)"); break; }
        }
    }

    void step(String line) throws Exception {
        // The line is split into at most three words, so w[2] keeps any spaces, and arg is
        // everything after the command. For type name John Smith, w[1] is name and w[2] is John
        // Smith, while click Sign in gives an arg of Sign in.
        String[] w = line.split("\\s+", 3);
        String cmd = w[0];
        String arg = line.length() > cmd.length() ? line.substring(cmd.length()).trim() : "";
        switch (cmd) {
            case "show": break;
            case "click": click(find(arg), false); break;
            case "longclick": click(find(arg), true); break;
            case "type": {
                View v = find(w[1]);
                ((TextView) v).setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "item": item(find(w[1]), Integer.parseInt(w[2])); break;
            case "back": back(); break;
            // The argument is an id resource name, resolved in the app's package to the id of the
            // options menu item.
            case "menu": shadowOf(top()).clickMenuItem(app.getResources().getIdentifier(arg, "id", app.getPackageName())); break;
            // rotate recreates only the top activity. away takes it through pause, stop, restart,
            // start and resume, as if the user left and came back.
            case "rotate": stack.get(stack.size() - 1).recreate(); break;
            case "away": stack.get(stack.size() - 1).pause().stop().restart().start().resume(); break;
            case "wait": settle(arg.isEmpty() ? 3000 : Long.parseLong(arg)); break;
            case "shot": shot(arg); break;
            case "speak": speak(arg); break;
            case "camera": CameraStandIn.show(arg); break;
            case "scan": ArEngine.see(arg); break;
            case "touch": {
                String[] p = arg.split("\\s+");
                View v = find(p[0]);
                // Both fractions are needed to override the centre; with only one given, the touch
                // still lands at 0.5, 0.5.
                float fx = p.length > 2 ? Float.parseFloat(p[1]) : 0.5f, fy = p.length > 2 ? Float.parseFloat(p[2]) : 0.5f;
                stroke(v, new float[]{fx, fy});
                break;
            }
            case "swipe": {
                boolean left = arg.endsWith(" left");
                // Five x, y pairs run from left to right with a slight vertical wave. left mirrors
                // every coordinate, so x runs from 0.9 to 0.1, and the five characters of " left"
                // are cut off to get the view key.
                float[] p = {0.1f, 0.5f, 0.3f, 0.45f, 0.5f, 0.5f, 0.7f, 0.55f, 0.9f, 0.5f};
                if (left) for (int i = 0; i < p.length; i++) p[i] = 1 - p[i];
                stroke(find(left ? arg.substring(0, arg.length() - 5) : arg), p);
                break;
            }
            case "typein": {
                List<View> inputs = new ArrayList<>();
                // Inputs are numbered across all roots in their order, dialogs before the
                // activity, and depth first within each root.
                for (View root : roots()) inputs(root, inputs);
                ((TextView) inputs.get(Integer.parseInt(w[1]))).setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "drag": drag(find(w[1]), find(w[2])); break;
            default: System.out.println("!! unknown step " + cmd);
        }
        // Every step, an unknown one included, ends with a 300 ms settle and a printed screen.
        settle(300);
        print(cmd);
    }

    // ---- activities and intents

    Activity top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1).get(); }

    /**
     * The intent's component must already be set; handle sets it for implicit intents. With
     * FLAG_ACTIVITY_CLEAR_TASK, every activity on the stack is first finished and destroyed,
     * newest first.
     */
    void launch(Intent intent, Activity caller, int requestCode) throws Exception {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The old top pauses before the new activity is created and resumed, and it is stopped
        // only afterwards, following the framework's order.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        // Saved with the caller and the request code, so that follow can hand the result back to
        // the caller when this activity finishes.
        callers.add(new Object[]{caller, requestCode, intent});
        c.setup();
        // A previous activity that is already finishing is not stopped here. follow pops and
        // destroys it once it is on top again.
        if (stack.size() > 1 && stack.get(stack.size() - 1) == c) {
            ActivityController<? extends Activity> prev = stack.get(stack.size() - 2);
            if (!prev.get().isFinishing()) prev.stop();
        }
        System.out.println("-> started " + cls.getName() + extras(intent));
    }

    /**
     * Each callers entry holds the starting activity or null, the request code (-1 for none) and
     * the intent. started queues starts that were read from shadows but not yet handled.
     */
    final List<Object[]> callers = new ArrayList<>();
    final List<ShadowActivity.IntentForResult> started = new ArrayList<>();

    /** The next started activity, oldest first: Robolectric keeps each start in two lists and hands them out newest first. */
    ShadowActivity.IntentForResult nextStarted(ShadowActivity sa) {
        int at = started.size();
        // Each newer start that is read is inserted at the same index, so a batch ends up oldest
        // first, after any entries already waiting. Reading B and then A gives [A, B], and A is
        // returned.
        for (ShadowActivity.IntentForResult f; (f = sa.getNextStartedActivityForResult()) != null; ) started.add(at, f);
        // The plain list holds the same starts, so it is emptied to keep them from being read
        // again.
        while (sa.getNextStartedActivity() != null) { }
        return started.isEmpty() ? null : started.remove(0);
    }

    /** Follows started activities, finished activities and outside intents until nothing changes. */
    boolean follow() throws Exception {
        boolean changed = false;
        // Each round handles at most one event: a start from the newest activity that has one,
        // then the application's starts, then a finishing top. The guard caps a chain of starts at
        // 20 rounds.
        for (int guard = 0; guard < 20; guard++) {
            boolean any = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                ShadowActivity sa = shadowOf(a);
                ShadowActivity.IntentForResult fr = nextStarted(sa);
                Intent next = fr != null ? fr.intent : null;
                // Only the first start found is handled in a round, and the looper is idled before
                // any other start is looked at.
                if (next != null) { handle(next, a, fr != null ? fr.requestCode : -1); any = true; break; }
            }
            if (!any) {
                // Starts made on the application context have no caller, so no result can go back
                // for them.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) { handle(next, null, -1); any = true; }
            }
            Activity t = top();
            if (!any && t != null && t.isFinishing()) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                Object[] caller = callers.remove(callers.size() - 1);
                c.pause().stop().destroy();
                System.out.println("<- finished " + t.getClass().getName());
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
                    // A result is delivered only when the activity now on top started the finished
                    // one with a request code of 0 or more. The stored intent lets the shadow
                    // match the request.
                    if (caller[0] == prev.get() && (int) caller[1] >= 0) {
                        shadowOf(prev.get()).receiveResult((Intent) caller[2], shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
                    }
                    // The uncovered activity comes back through restart, start and resume.
                    prev.restart().start().resume();
                }
                any = true;
            }
            if (!any) break;
            changed = true;
            // Idling lets the callbacks posted by the launch or the finish run before the next
            // round looks for more.
            ShadowLooper.idleMainLooper();
        }
        return changed;
    }

    void handle(Intent next, Activity caller, int requestCode) throws Exception {
        List<ResolveInfo> r = app.getPackageManager().queryIntentActivities(next, 0);
        // An intent belongs to the app when its explicit component is in the app's package, or
        // when the first resolved activity is. The component is then set so that launch can load
        // the class.
        boolean ours = next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName());
        if (!ours && !r.isEmpty() && r.get(0).activityInfo.packageName.equals(app.getPackageName())) {
            next.setComponent(new ComponentName(app, r.get(0).activityInfo.name));
            ours = true;
        }
        if (ours) {
            launch(next, caller, requestCode);
        } else {
            System.out.println("-> intent sent outside the app: " + next.getAction()
                    + (next.getData() != null ? " " + next.getData() : "") + (next.getType() != null ? " type=" + next.getType() : "") + extras(next));
            // Only requests that wait for a result are kept, for speak to answer later. Other
            // outside intents are just printed.
            if (requestCode >= 0) pendingOutside.add(new Object[]{caller, next});
        }
    }

    String extras(Intent i) {
        if (i.getExtras() == null) return "";
        StringBuilder sb = new StringBuilder(" {");
        for (String k : i.getExtras().keySet()) {
            Object v = i.getExtras().get(k);
            String s = String.valueOf(v);
            // Long values are cut to their first 60 characters followed by an ellipsis, so a
            // 100-character extra prints 60 characters and then ...
            sb.append(k).append('=').append(s.length() > 60 ? s.substring(0, 60) + "..." : s).append(' ');
        }
        return sb.append('}').toString();
    }

    // ---- steps

    void settle(long ms) throws Exception {
        // The do-while makes one pass even for 0 ms. Each pass runs queued work, moves the looper
        // clock 50 ms, follows starts, draws every root and then sleeps 20 ms. The looper clock
        // therefore moves 50 ms per pass, while the pass itself takes at least 20 ms of real time.
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            // Width and height are raised to at least 1, because a bitmap of size 0 cannot be
            // created.
            for (View r : roots()) r.draw(new Canvas(Bitmap.createBitmap(Math.max(1, r.getWidth()), Math.max(1, r.getHeight()), Bitmap.Config.ARGB_8888))); // a frame: what moves on draw (drawer, scrollers) goes on
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // A last idle and follow pick up the work left by the final pass.
        ShadowLooper.idleMainLooper();
        follow();
    }

    List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Each live dialog is put in front and duplicates are skipped, so dialogs are searched
            // and printed before the activity's window, which comes last.
            if (d.getWindow() != null && live(d) && !roots.contains(d.getWindow().getDecorView())) roots.add(0, d.getWindow().getDecorView());
        }
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** A dialog that is open and whose activity is not destroyed (a window the app leaked is gone from the screen). */
    static boolean live(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return d.isShowing() && !(c instanceof Activity && ((Activity) c).isDestroyed());
    }

    View find(String key) {
        // name#n picks the n-th match by id name or text across all roots. When n is past the last
        // match, the whole key, #n included, is searched as plain text or id instead.
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(key);
        if (nth.matches()) {
            List<View> all = new ArrayList<>();
            for (View root : roots()) findAll(root, nth.group(1), all);
            int n = Integer.parseInt(nth.group(2));
            if (n < all.size()) return all.get(n);
        }
        // Within a root, an id match anywhere wins over a text match, and the first root with any
        // match is used. An open dialog therefore hides equal names in the activity below it.
        for (View root : roots()) {
            View v = find(root, key, true);
            if (v == null) v = find(root, key, false);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    /** Every visible view with this id name or text, in screen order. */
    void findAll(View v, String key, List<View> out) {
        if (!v.isShown() || offPage(v)) return;
        // Ids that are set but have no resource name give null and never match. Text is compared
        // trimmed and ignoring case.
        if ((v.getId() > 0 && key.equals(idName(v))) || (v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()))) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), key, out);
    }

    View find(View v, String key, boolean byId) {
        // A hidden or off-page view removes its whole subtree from the search.
        if (!v.isShown() || offPage(v)) return null;
        if (byId && v.getId() > 0 && key.equals(idName(v))) return v;
        if (!byId && v instanceof TextView) {
            TextView t = (TextView) v;
            // The hint counts only while the text is empty, and unlike the text it is not trimmed.
            if (key.equalsIgnoreCase(String.valueOf(t.getText()).trim())
                    || (t.getText().length() == 0 && t.getHint() != null && key.equalsIgnoreCase(t.getHint().toString()))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key, byId);
                if (f != null) return f;
            }
        }
        return null;
    }

    void inputs(View v, List<View> out) {
        if (!v.isShown() || offPage(v)) return;
        // EditTexts are collected depth first, so typein indexes follow the layout order.
        if (v instanceof EditText) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) inputs(((ViewGroup) v).getChildAt(i), out);
    }

    /** A page of a ViewPager that is not the page on screen. */
    static boolean offPage(View v) {
        // Decor children of a ViewPager show on every page, so only its page children can be off
        // page.
        if (!(v.getParent() instanceof ViewPager) || ((ViewPager.LayoutParams) v.getLayoutParams()).isDecor) return false;
        try {
            // A page's adapter position is private in ViewPager.LayoutParams and is read by
            // reflection. If that fails, the page counts as on screen.
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(v.getLayoutParams()) != ((ViewPager) v.getParent()).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    void click(View v, boolean longClick) {
        View c = v;
        // Climbs to the nearest clickable ancestor, as a tap on a label inside a clickable row
        // reaches the row. If none is found, the view itself is clicked.
        while (c != null && !(longClick ? c.isLongClickable() : c.isClickable()) && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        if (c == null || !(longClick ? c.isLongClickable() : c.isClickable())) c = v;
        if (longClick) c.performLongClick(); else c.performClick();
    }

    void item(View v, int n) {
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(n);
        } else if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            if (a instanceof AbsListView) ((AbsListView) a).setSelection(n);
            // The child is looked up by its on-screen index, n minus the first visible position. A
            // row off screen gives a null view, and the item click still goes out with position n
            // and its adapter id.
            View child = a.getChildAt(n - a.getFirstVisiblePosition());
            a.performItemClick(child, n, a.getAdapter().getItemId(n));
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(n);
            // Measuring and laying out at the current size binds the scrolled-to row, so its view
            // holder can be found right away.
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) throw new IllegalArgumentException("no row " + n);
            View row = h.itemView;
            if (row.hasOnClickListeners()) {
                row.performClick();
            } else {
                // A row with no click listener gets a down and an up at its centre, given in the
                // RecyclerView's coordinates and dispatched to the RecyclerView.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n);
        } else {
            throw new IllegalArgumentException(v + " is no list");
        }
    }

    /** A finger on the view: down at the first point (fractions of its size), moves through the rest, up at the last. */
    void stroke(View v, float[] points) {
        long t = SystemClock.uptimeMillis();
        // n points give n + 1 events, 30 ms apart: DOWN at the first point, MOVEs through the next
        // ones, and UP at the last point again, since k is capped at n - 1. A touch with one point
        // is a DOWN and an UP at the same spot 30 ms apart. A swipe gives a DOWN, four MOVEs and
        // an UP.
        int n = points.length / 2;
        for (int i = 0; i <= n; i++) {
            int k = Math.min(i, n - 1) * 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30L * i, action, v.getWidth() * points[k], v.getHeight() * points[k + 1], 0));
        }
    }

    /**
     * Drag and drop as the framework delivers it: the press on FROM (or a long press on it or its nearest
     * long-clickable parent) starts the drag with the pressed view as its local state; the window then gets
     * DRAG_STARTED, TO gets ENTERED and DROP, and the window gets ENDED.
     */
    void drag(View from, View to) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = from.getWidth() / 2f, y = from.getHeight() / 2f;
        // The press is at the view's centre in its own coordinates, and the CANCEL that follows
        // ends the press without an UP.
        boolean taken = from.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        from.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, x, y, 0));
        View held = from;
        while (!taken && !held.isLongClickable() && held.getParent() instanceof View) held = (View) held.getParent();
        if (!taken && held.isLongClickable()) {
            held.performLongClick();
            from = held;
        }
        View root = from.getRootView();
        android.content.ClipData data = android.content.ClipData.newPlainText("", "");
        // STARTED and ENDED go to the root so every view in the window receives them. ENDED
        // carries whether TO accepted the drop.
        root.dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DRAG_STARTED, from, data, false));
        to.dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DRAG_ENTERED, from, data, false));
        boolean dropped = to.dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DROP, from, data, false));
        root.dispatchDragEvent(dragEvent(android.view.DragEvent.ACTION_DRAG_ENDED, from, data, dropped));
    }

    /** DragEvent has no public factory: its hidden obtain(...) is filled by parameter type. */
    static android.view.DragEvent dragEvent(int action, Object localState, android.content.ClipData data, boolean result) throws Exception {
        for (java.lang.reflect.Method m : android.view.DragEvent.class.getDeclaredMethods()) {
            // The first declared obtain with at least five parameters is used, whichever overload
            // the platform lists first.
            if (!m.getName().equals("obtain") || m.getParameterCount() < 5) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean actionSet = false;
            for (int i = 0; i < types.length; i++) {
                Class<?> c = types[i];
                // Only the first int receives the action, and later ints get 0. Floats, the
                // position, get 0. Every boolean gets result. ClipData is passed only with DROP.
                // Any other parameter type stays null.
                if (c == int.class) { args[i] = actionSet ? 0 : action; actionSet = true; }
                else if (c == float.class) args[i] = 0f;
                else if (c == boolean.class) args[i] = result;
                else if (c == Object.class) args[i] = localState;
                else if (c == android.content.ClipData.class) args[i] = action == android.view.DragEvent.ACTION_DROP ? data : null;
                else if (c == android.content.ClipDescription.class) args[i] = data.getDescription();
            }
            m.setAccessible(true);
            return (android.view.DragEvent) m.invoke(null, args);
        }
        throw new IllegalStateException("no DragEvent.obtain");
    }

    void back() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Back goes to the first live dialog that is shown. The activity gets it only when no
            // such dialog is left.
            if (live(d)) { d.onBackPressed(); return; }
        }
        top().onBackPressed();
    }

    void speak(String text) {
        // The newest pending speech request is answered with RESULT_OK, with the text as the only
        // entry of EXTRA_RESULTS. It is then removed so it is answered once, and other pending
        // requests stay.
        for (int i = pendingOutside.size() - 1; i >= 0; i--) {
            Object[] p = pendingOutside.get(i);
            Intent req = (Intent) p[1];
            if (RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(req.getAction())) {
                pendingOutside.remove(i);
                ArrayList<String> results = new ArrayList<>();
                results.add(text);
                Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results);
                shadowOf((Activity) p[0]).receiveResult(req, Activity.RESULT_OK, data);
                return;
            }
        }
        // With no speech request waiting, the step fails and run prints the error.
        throw new IllegalStateException("nobody is listening");
    }

    void shot(String file) throws Exception {
        // The first root is taken, so with a dialog open, the picture holds the dialog's window
        // rather than the activity.
        View decor = roots().get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File f = new File(file);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture written to " + f.getAbsolutePath() + ")");
    }

    // ---- printing

    String idName(View v) {
        try {
            // An id with no resource entry throws, and the null returned makes the view count as
            // having no id name.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    void print(String after) throws java.io.IOException {
        Activity a = top();
        System.out.println("== screen: " + (a == null ? "(none)" : a.getClass().getName())
                + (a != null && a.getTitle() != null ? " \"" + a.getTitle() + "\"" : ""));
        // Only the latest toast is printed, even when several have come since the last print.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (StubServerProcess.log != null && StubServerProcess.log.exists()) {
            List<String> lines = java.nio.file.Files.readAllLines(StubServerProcess.log.toPath());
            // logLines advances over every new line, but only those starting with MAIL are
            // printed, so each such line shows once.
            for (; logLines < lines.size(); logLines++) if (lines.get(logLines).startsWith("MAIL")) System.out.println(lines.get(logLines));
        }
        if (a == null) return;
        List<View> roots = roots();
        for (View root : roots) {
            // Every root other than the activity's own window is a dialog.
            if (root != a.getWindow().getDecorView()) System.out.println("-- dialog:");
            dump(root, 1);
        }
        Menu menu = shadowOf(a).getOptionsMenu();
        if (menu != null && menu.size() > 0) {
            StringBuilder sb = new StringBuilder("menu:");
            for (int i = 0; i < menu.size(); i++) {
                MenuItem m = menu.getItem(i);
                if (m.isVisible()) sb.append(" [").append(m.getTitle()).append(']');
            }
            System.out.println(sb);
        }
    }

    void dump(View v, int depth) {
        if (!v.isShown() || offPage(v)) return;
        String id = v.getId() > 0 ? idName(v) : null;
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) sb.append(" \"").append(t.getText().toString().replace('\n', ' ')).append('"');
            else if (t.getHint() != null) sb.append(" hint=\"").append(t.getHint()).append('"');
            if (v instanceof EditText) sb.append(" (input)");
        }
        if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        if (v instanceof android.webkit.WebView) sb.append(" url=").append(((android.webkit.WebView) v).getUrl());
        if (!v.isEnabled()) sb.append(" (disabled)");
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            sb.append(" rows=").append(((AdapterView<?>) v).getAdapter().getCount());
            Object selected = null;
            try {
                if (v instanceof Spinner) selected = ((Spinner) v).getSelectedItem();
            } catch (IndexOutOfBoundsException e) {
                // an adapter whose items live outside ArrayAdapter's own list (it shows them by position)
            }
            if (selected != null) sb.append(" selected=\"").append(selected).append('"');
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) sb.append(" rows=").append(((RecyclerView) v).getAdapter().getItemCount());
        // Pages are shown counting from 1: current item 0 of 3 prints page=1/3.
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) sb.append(" page=").append(((ViewPager) v).getCurrentItem() + 1).append('/').append(((ViewPager) v).getAdapter().getCount());
        // A view prints a line only when it has an id name, something to describe or a click
        // listener. Otherwise its children are printed at the same depth, which keeps the tree
        // short.
        boolean show = id != null || sb.length() > 0 || v.hasOnClickListeners();
        int next = depth;
        if (show) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) line.append("  ");
            line.append(v.getClass().getSimpleName());
            if (id != null) line.append(" #").append(id);
            line.append(sb);
            System.out.println(line);
            next = depth + 1;
        }
        // Children of an AdapterView are not dumped below depth 40. Other view groups are always
        // walked.
        if (v instanceof ViewGroup && !(v instanceof AdapterView && depth > 40)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), next);
        }
    }
}
