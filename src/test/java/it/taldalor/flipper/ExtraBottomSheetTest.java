/*
 * Checks the reader's extra button. ExtrasFixture.flipper() builds a Flipper and drains its
 * Starter launch, a click on btn_extra shows ExtraBottomSheet fully expanded, and btn_close
 * removes it from the fragment manager. The looper is idled after each click so the fragment
 * transactions commit.
 */
package it.taldalor.flipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.taldalor.sfogliatore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtraBottomSheetTest {

    @Test
    public void extraButtonOpensTheSheetExpandedAndCloseDismissesIt() {
        Flipper flipper = ExtrasFixture.flipper();
        flipper.findViewById(R.id.btn_extra).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is expected to be the only fragment, so it is taken at index 0.
        ExtraBottomSheet sheet = (ExtraBottomSheet) flipper.getSupportFragmentManager().getFragments().get(0);
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(sheet.getDialog().findViewById(R.id.design_bottom_sheet)).getState());

        sheet.getView().findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flipper.getSupportFragmentManager().getFragments().isEmpty());
    }
}
