/*
 * Waits until the teaser grid has more than eight children, the player bar has its song line, and
 * the grid's images and the bar's image are shown. It then prints the action bar title, each
 * non-empty cell's texts and the bar's texts, each joined with " | ".
 */
package com.rallaza.laut.fm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import de.evneren.laut.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start of the app: `mvn -B test -Dtest=StartApp` launches it against the API stand-in, prints
 * what the start page shows and saves a picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {
    @Test
    public void start() throws IOException {
        launch();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.teaserGrid);
        idleUntil(() -> grid.getChildCount() > 8 && !texts(activity.findViewById(R.id.playerBar)).get(1).isEmpty());
        idleUntil(() -> imagesShown((GridView) grid) && imageShown(activity.findViewById(R.id.playerBarStationImage)));

        System.out.println("== " + activity.getActionBar().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            String cell = String.join(" | ", texts(grid.getChildAt(i)));
            if (!cell.isEmpty()) {
                System.out.println("   " + cell);
            }
        }
        System.out.println("== " + String.join(" | ", texts(activity.findViewById(R.id.playerBar))));

        // The decor view is drawn into a bitmap of its own size; native graphics mode makes the
        // draw give real pixels.
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
