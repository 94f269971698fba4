package com.nordanor.read;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Reads a screen as the user sees it, for the tests and the start command.
 */
public final class Screen {

    private Screen() {
    }

    /** Runs the main looper for two seconds, letting the image loads deliver to it. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Draws the window as a frame would, which also moves the drawer's slide on. */
    public static Bitmap draw(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A list's rows; a drawer row gets " *" when coloured paone, " ?" when not patwo either. */
    public static List<String> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
                continue;
            }
            String name = ((TextView) row.findViewById(R.id.paragraph_name)).getText().toString();
            int color = ((ColorDrawable) row.getBackground()).getColor();
            rows.add(color == activity.getColor(R.color.paone) ? name + " *"
                    : color == activity.getColor(R.color.patwo) ? name : name + " ?");
        }
        return rows;
    }

    /** The view with this text in a list, which the user taps. */
    public static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
