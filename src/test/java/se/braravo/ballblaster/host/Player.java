package se.braravo.ballblaster.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.engine.Camera;
import app.engine.EngineConfig;
import app.engine.GameEngine;
import app.engine.GameRenderer;
import app.engine.GameSurfaceView;
import app.game.projectile.ProjectileList;
import app.overlay.render.BaseWidget;
import app.overlay.render.ImageNode;
import app.overlay.render.LabelNode;
import app.overlay.render.TextLabel;
import app.scene.entity.Entity;
import app.scene.entity.EntityBucket;
import d.a.a.d.geometry.StringGeometry;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.braravo.ballblaster.BallBlasterActivity;
import se.braravo.ballblaster.controller.ColorCurve;
import se.braravo.ballblaster.controller.GameScene;
import se.braravo.ballblaster.game.BallLevel;

/**
 * The host's part of the start: creates BallBlasterActivity on a GLES 2 device, plays the GL thread
 * (GLSurfaceView never gets a surface under Robolectric), and carries out a player's commands,
 * printing what the screen shows after each.
 */
public class Player {
    /**
     * 1080 x 1920 is the 360 x 640 dp screen of Start's qualifiers at xxhdpi, 3 px a dp; 16 ms
     * gives about 60 frames a second.
     */
    static final int WIDTH = 1080, HEIGHT = 1920, FRAME_MS = 16;

    private final PrintStream out;
    private ActivityController<BallBlasterActivity> controller;
    private GameRenderer renderer;

    public Player(PrintStream out) {
        this.out = out;
    }

    public BallBlasterActivity activity() {
        return controller.get();
    }

    /** Creates the activity and takes it through create, start and resume, as a phone would. */
    public void start() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = new ConfigurationInfo();
        // The GLES version keeps the major in the high 16 bits and the minor in the low, so
        // 0x20000 is 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf(manager).setDeviceConfigurationInfo(info);
        // Forgotten so frames() takes the renderer of the new activity's view, not the destroyed
        // one's.
        renderer = null;
        controller = Robolectric.buildActivity(BallBlasterActivity.class).setup();
        // Runs what is already posted to the main looper without moving its clock.
        idle(0);
    }

    /** Carries out one command line; returns false on quit. */
    public boolean command(String line) throws Exception {
        // A blank line splits to one empty word. A missing or unreadable argument throws a
        // RuntimeException, which Start prints.
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "": return true;
            case "quit": return false;
            case "frames": frames(Integer.parseInt(a[1])); break;
            case "tap": touch(f(a[1]), f(a[2]), f(a[1]), f(a[2])); break;
            case "drag": touch(f(a[1]), f(a[2]), f(a[3]), f(a[4])); break;
            // click has printed its error, so the screen is not printed.
            case "click": if (!click(a[1])) return true; break;
            case "back": back(); break;
            case "shot": shot(a[1]); break;
            case "restart":
                controller.pause().stop().destroy();
                start();
                break;
            default:
                out.println("error: unknown command " + a[0]);
                return true;
        }
        print();
        return true;
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    /** Runs the main looper for the given time, as the UI thread would meanwhile. */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Plays the GL thread: the surface comes once the game view exists, then one frame each 16 ms. */
    public void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // A frame that took 5 ms sleeps 11; one that took 16 or more still sleeps 1.
            long start = System.nanoTime();
            if (renderer == null) {
                GameSurfaceView view = find(activity().getWindow().getDecorView(), GameSurfaceView.class);
                if (view != null) {
                    // The GL callbacks get null for their GL arguments, so the renderer must not
                    // use them; the surface is set up once, before the first frame.
                    renderer = (GameRenderer) field(view, "renderer");
                    renderer.onSurfaceCreated(null, null);
                    renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
                }
            }
            if (renderer != null) renderer.onDrawFrame(null);
            // The looper's clock moves 16 ms a frame, so delayed posts on the UI thread keep step
            // with the frames played.
            idle(FRAME_MS);
            // The game's own threads (state setup, overlay timers) run in real time: keep pace.
            Thread.sleep(Math.max(1, FRAME_MS - (System.nanoTime() - start) / 1000000));
        }
    }

    private void touch(float x1, float y1, float x2, float y2) throws Exception {
        GameSurfaceView view = find(activity().getWindow().getDecorView(), GameSurfaceView.class);
        if (view == null) {
            out.println("error: no game view yet");
            return;
        }
        // The whole gesture shares one down time, as Android's event sequences do.
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, x1, y1);
        frames(2);
        // A tap sends no moves; a drag sends 10 even steps, so 0 0 100 200 moves by 10 and 20
        // each.
        int steps = (x1 == x2 && y1 == y2) ? 0 : 10;
        for (int i = 1; i <= steps; i++) {
            send(view, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            frames(2);
        }
        send(view, down, MotionEvent.ACTION_UP, x2, y2);
        frames(2);
    }

    private static void send(View view, long down, int action, float x, float y) {
        // No meta keys. The event is recycled after dispatch, so nothing may keep it.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches a shown view by its id name at its centre, through its window, as a finger would. */
    private boolean click(String name) throws Exception {
        int id = activity().getResources().getIdentifier(name, "id", activity().getPackageName());
        if (id == 0) id = activity().getResources().getIdentifier(name, "id", "android"); // a dialog's button1, button2
        // The activity's window is searched before the dialog's, so a shown view there wins over
        // one with the same id in the dialog.
        for (View root : roots()) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                int[] at = new int[2], origin = new int[2];
                view.getLocationOnScreen(at);
                root.getLocationOnScreen(origin);
                // Centre relative to the root, as dispatchTouchEvent on the root expects: a 100 px
                // view at screen x 200 in a root at 0 gets 250.
                float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
                long down = SystemClock.uptimeMillis();
                send(root, down, MotionEvent.ACTION_DOWN, x, y);
                send(root, down, MotionEvent.ACTION_UP, x, y);
                frames(2);
                return true;
            }
        }
        out.println("error: no shown view " + name);
        return false;
    }

    private void back() throws Exception {
        // A showing dialog takes Back; otherwise the activity gets a key down and up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        frames(2);
    }

    /**
     * Draws the tree as printed, and only reads the run: the draw steps no view animation (its end
     * would fire listeners and change the run), views that left and still wait for a frame to go
     * are not drawn, and a check box shows its state, not the fade to it.
     */
    private void shot(String file) throws Exception {
        View root = roots().get(roots().size() - 1);
        List<Object[]> saved = new ArrayList<>();
        rest(root, saved);
        root.jumpDrawablesToCurrentState();
        // A view not yet laid out has zero size, which createBitmap rejects; 1 x 1 is drawn
        // instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        try {
            root.draw(new Canvas(bitmap));
        } finally {
            // Puts every field back even if drawing throws, so the game carries on as before the
            // shot.
            for (Object[] s : saved) ((Field) s[0]).set(s[1], s[2]);
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** Takes the views' animations and the leaving views out of the tree, saving them to put back. */
    private static void rest(View view, List<Object[]> saved) throws Exception {
        // Private framework fields, found by declared; a name no class declares throws
        // NoSuchFieldException.
        take(view, "mCurrentAnimation", saved);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            take(group, "mDisappearingChildren", saved);
            for (int i = 0; i < group.getChildCount(); i++) rest(group.getChildAt(i), saved);
        }
    }

    private static void take(Object target, String name, List<Object[]> saved) throws Exception {
        Field field = declared(target, name);
        saved.add(new Object[] {field, target, field.get(target)});
        field.set(target, null);
    }

    /** The activity's window, then a showing dialog's on top. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(activity().getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    /** Prints what the screen shows: the game state, the popups and dialog, their texts and buttons. */
    public void print() throws Exception {
        StringBuilder s = new StringBuilder();
        if (activity().isFinishing()) s.append("activity: finished\n");
        Object engine = activity().isFinishing() ? null : field(activity(), "engine");
        Object state = engine == null ? null : field(engine, "currentState");
        s.append("state: ").append(state == null ? "none" : state.getClass().getSimpleName()).append('\n');
        Object scene = activity().isFinishing() ? null : field(activity(), "scene");
        if (scene != null) {
            Object overlay = field(field(scene, "hostListener"), "currentView");
            if (overlay != null && (Boolean) field(overlay, "shown")) s.append("overlay: ").append(overlay.getClass().getSimpleName()).append('\n');
            // Copied so adding the layer's popups leaves the controller's list alone; the
            // controller's print first.
            List<Object> popups = new ArrayList<>((List<?>) field(field(scene, "inputController"), "popups"));
            popups.addAll((List<?>) field(field(scene, "popupLayer"), "popups"));
            for (Object popup : popups) s.append("popup: ").append(popup.getClass().getSimpleName()).append('\n');
        }
        if (engine != null) describe(((GameEngine) engine).getContext().listNode, 0, 0, s);
        if (state instanceof GameScene) scene(((GameEngine) engine).getContext(), s);
        List<View> roots = roots();
        if (roots.size() > 1) s.append("dialog:\n");
        for (int i = roots.size() - 1; i >= 0; i--) describe(roots.get(i), s);
        // Activities the game started (a link's view intent), each shown once.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            s.append("intent: ").append(i.getAction()).append(' ').append(i.getDataString()).append('\n');
        out.print(s);
        out.flush();
    }

    private void describe(View view, StringBuilder s) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Only ids with package byte 0x7f (the app) or 0x01 (android) are looked up; others,
            // such as NO_ID (-1, byte 0xff), print as -.
            String name = (view.getId() >>> 24) == 0x7f || (view.getId() >>> 24) == 0x01 ? name(view.getId()) : "";
            // A text view with an app id prints even when empty; any other only with text.
            if (text.getText().length() > 0 || (view.getId() >>> 24) == 0x7f) {
                s.append("  ").append(name.isEmpty() ? "-" : name).append(": \"")
                        .append(text.getText().toString().replace('\n', ' ')).append('"');
                // An image without text (a star, a logo) shows by its drawable's name.
                int art = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
                if (text.getText().length() == 0 && art > 0) s.append(" [").append(name(art)).append(']');
                if (view.isClickable() || view.hasOnClickListeners()) s.append(view.isEnabled() ? " [button]" : " [button, disabled]");
                if (view instanceof CompoundButton) s.append(((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]");
                s.append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), s);
        }
    }

    /**
     * The engine's own overlay, drawn with GL: its texts, and its buttons at their centres (for tap
     * X Y). A widget that isn't touchable isn't drawn either; one that isn't "visible" has its
     * greyed look, and its images are counted (a level button's stars or lock).
     */
    private static void describe(BaseWidget node, float left, float top, StringBuilder s) throws Exception {
        if (node == null || !node.isTouchable()) return;
        RectF bounds = (RectF) field(node, "bounds");
        // Bounds are relative to the parent: a child at 10 inside one at 100 sits at 110.
        left += bounds.left;
        top += bounds.top;
        if (field(node, "pressListener") != null || field(node, "toggleListener") != null) {
            s.append("  gl ").append(node.getClass().getSimpleName()).append(' ')
                    .append(Math.round(left + bounds.width() / 2)).append(' ').append(Math.round(top + bounds.height() / 2))
                    .append(": \"").append(texts(node).trim()).append('"')
                    .append(node.isVisible() ? " [button" : " [button, greyed").append(", images ")
                    .append(images(node) - (node instanceof ImageNode ? 1 : 0)).append("]\n");
            // A button's children go into its one line, not their own.
            return;
        }
        // A fraction of 0.45 prints as 45%.
        if (node instanceof ColorCurve) s.append("  gl bar: ").append(Math.round(100 * (float) field(node, "fraction"))).append("%\n");
        if (node instanceof LabelNode) {
            String text = texts(node).trim();
            if (!text.isEmpty()) s.append("  gl text: \"").append(text).append("\"\n");
        }
        for (BaseWidget child : (BaseWidget[]) field(node, "children")) describe(child, left, top, s);
    }

    /**
     * The level's GL scene: the cannon, balls (with their label), balloons, coins and pickups at
     * their screen X Y (the inverse of the game's own touch mapping), and the bullets in flight.
     */
    private static void scene(EngineConfig config, StringBuilder s) throws Exception {
        Camera camera = config.spatialGrid.camera;
        for (EntityBucket bucket : config.spatialGrid.buckets) {
            for (int i = 0; i < bucket.count; i++) {
                Entity e = bucket.entities[i];
                String type = e.getClass().getSimpleName();
                // Only these types print, and only when visible and not culled.
                if (e.flags.culled || !e.flags.visible || !type.matches("Cannon|BallLevel|DriftLevel|Coin|PowerUpEntity")) continue;
                // Screen X is world X shifted by the camera; Y flips. With the camera at 0 0 and
                // halves of 540 and 960, an entity at 100 200 prints 640 760.
                s.append("  scene ").append(type).append(' ')
                        .append(Math.round(e.position.values[0] + camera.halfWidth - camera.position.values[0])).append(' ')
                        .append(Math.round(camera.halfHeight + camera.position.values[1] - e.position.values[1]))
                        .append(e instanceof BallLevel ? ": \"" + ((StringGeometry) field(e, "ball")).text + "\"" : "").append('\n');
            }
        }
        int bullets = 0;
        for (ProjectileList list : config.projectileManager.buckets) bullets += list.size;
        if (bullets > 0) s.append("  scene bullets ").append(bullets).append('\n');
    }

    private static String texts(BaseWidget node) throws Exception {
        if (!node.isTouchable()) return "";
        // Texts join with one space after each; callers trim the last.
        String text = node instanceof LabelNode ? ((TextLabel) field(node, "label")).text + " " : "";
        for (BaseWidget child : (BaseWidget[]) field(node, "children")) text += texts(child);
        return text;
    }

    private static int images(BaseWidget node) throws Exception {
        if (!node.isTouchable()) return 0;
        int count = node instanceof ImageNode ? 1 : 0;
        for (BaseWidget child : (BaseWidget[]) field(node, "children")) count += images(child);
        return count;
    }

    private String name(int id) {
        try {
            return activity().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Object field(Object target, String name) throws Exception {
        return declared(target, name).get(target);
    }

    private static Field declared(Object target, String name) throws Exception {
        // Walks up the superclasses so a field a parent class declares is found; the field is made
        // accessible.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
