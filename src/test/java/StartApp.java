/*
 * Draws the MainActivity returned by the inherited start helper, for these credentials and the
 * partner sales menu, into a PNG file.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelverel.deliveryintimakan.act.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start: the stub, then the app signed in as the seeded partner, drawn to a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppCase {

    @Test
    public void start() throws Exception {
        MainActivity main = start("warungsari", "sari123", MainActivity.MENU_PARTNER_SALES);
        View window = main.getWindow().getDecorView();
        // A zero width or height, as an unlaid view would have, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The first screen's picture: target/start.png");
    }
}
