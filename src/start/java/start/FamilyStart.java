/*
 * A Robolectric run, started like a test, that shows what the family screen renders. It points the
 * app at the stub server, builds FamilyActivity and advances three seconds of main-thread time for
 * the request. It then prints each attached list row and saves a PNG of the screen. Rows without
 * the install mark are taken to be the title row, a plain TextView. App rows print their title,
 * flag, description and install state.
 */
package start;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.familylibrary.R;
import com.midenix.familylibrary.familyview.FamilyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the family library's example against the stub server and prints its rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FamilyStart {

    @Test
    public void start() throws Exception {
        // Must come before the activity is built, since the family client reads its base URL only
        // when it is first created.
        Starts.pointAtStubServer();
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        Starts.run(3000);

        RecyclerView list = activity.findViewById(R.id.family_container_recyvew);
        // Only rows attached to the RecyclerView are visited, so apps scrolled out of view are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView mark = row.findViewById(R.id.family_item_whether_install_img);
            if (mark == null) {
                System.out.println("title row: " + ((TextView) row).getText());
                continue;
            }
            // Robolectric records the resource a drawable was made from, so comparing it with the
            // installed icon gives the mark's meaning.
            boolean installed = shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.family_install_icon;
            System.out.println("app: " + text(row, R.id.family_item_title_text) + " | "
                    + text(row, R.id.family_item_flag_text) + " | " + text(row, R.id.family_item_description_text)
                    + " | " + (installed ? "installed" : "not installed"));
        }
        Starts.writePng(activity, "target/family-screen.png");
    }

    /**
     * Throws if the row lacks a TextView with this id.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
