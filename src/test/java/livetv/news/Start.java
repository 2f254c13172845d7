/*
 * Builds MainActivity, then polls the main looper until the settings spinner is gone and any
 * visible image ad has its picture. It then renders the decor view into an ARGB bitmap. Unlike
 * MainActivityTest, it starts no server and holds no reply.
 */
package livetv.news;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start (see README): opens MainActivity as the launcher would and draws its screen into target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView adImg = activity.findViewById(R.id.adimg);
        // Up to 300 rounds of 50 ms, about fifteen seconds; after that the screen is drawn as it
        // stands, with no failure.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!ShadowDialog.getLatestDialog().isShowing() && (adImg.getVisibility() != View.VISIBLE || adImg.getDrawable() != null)) {
                break;
            }
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        // Width and height come from the layout that setup() ran; a zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is drawn into target/screen.png");
    }
}
