/*
 * Tests MainActivity's dialog, popup and overlay helpers on an activity started without waiting
 * for HOME. Every dialog test records what a helper reports to the shared PopupListener as
 * "cmd:param" strings, then compares the whole list at the end, so both the order and the number
 * of reports are checked. ShadowAlertDialog supplies the latest dialog, whose buttons are pressed
 * directly. The last two tests check how the wait spinner and the dim layer count nested show and
 * hide requests.
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** MainActivity's dialog and overlay helpers and what they report to their PopupListener. */
public class DialogsTest extends AppTestBase {

    /**
     * One entry per onCommand call; a null param appears as "null".
     */
    private final List<String> reports = new ArrayList<>();

    private final PopupListener listener = new PopupListener() {
        @Override
        public void onCommand(int cmd, Object cmdParam) {
            reports.add(cmd + ":" + cmdParam);
        }

        // Closing records nothing, so only commands take part in the comparison.
        @Override
        public void onClose() {
        }
    };

    /**
     * The most recently built dialog; each helper call below replaces it.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks a button of the latest dialog, then runs the main looper briefly so work the click
     * posts runs before the next check.
     */
    private static void press(int which) {
        dialog().getButton(which).performClick();
        idle(10);
    }

    @Test
    public void messageBoxReportsZeroOnAcceptAndOnCancel() {
        start();
        // Accept reports command 0, and cancelling the next box also reports 0, so the listener
        // cannot tell the two apart.
        app.MessageBox("Hola", listener);
        assertEquals("Hola", shadowOf(dialog()).getMessage().toString());
        assertEquals(app.getString(R.string.btn_aceptar), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        app.MessageBox("Otra", listener);
        dialog().cancel();
        idle(10);
        assertEquals(List.of("0:null", "0:null"), reports);
    }

    @Test
    public void queryMessageReportsYesAsZeroAndNoAsOne() {
        start();
        app.QueryMessage("¿Seguro?", listener);
        assertEquals(app.getString(R.string.btn_si), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.btn_no), dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // It cannot be cancelled, so the two buttons are the only way out.
        assertFalse(shadowOf(dialog()).isCancelable());
        press(AlertDialog.BUTTON_POSITIVE);
        // This overload takes custom button texts; the negative button still reports 1.
        app.QueryMessage("¿Seguro?", "Vale", "Nunca", listener);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("0:null", "1:null"), reports);
    }

    @Test
    public void promptReportsTheTextOnAcceptAndNeutralAndNullOnCancel() {
        start();
        app.Prompt("Nombre", "Ana", "Aceptar", "Cancelar", listener);
        assertEquals("Ana", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        Button neutral = dialog().getButton(AlertDialog.BUTTON_NEUTRAL);
        // The five-argument Prompt has no neutral button, so the button is either absent or
        // hidden.
        assertTrue(neutral == null || neutral.getVisibility() != View.VISIBLE);
        ((EditText) shadowOf(dialog()).getView()).setText("Eva");
        press(AlertDialog.BUTTON_POSITIVE);

        app.Prompt("Nombre", "Ana", "Aceptar", "Cancelar", "Otro", listener);
        press(AlertDialog.BUTTON_NEUTRAL);
        app.Prompt("Nombre", "Ana", "Aceptar", "Cancelar", "Otro", listener);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Positive reports 0 with the edited text "Eva"; neutral reports 2 with the unedited
        // "Ana"; negative reports 1 with null.
        assertEquals(List.of("0:Eva", "2:Ana", "1:null"), reports);
    }

    @Test
    public void menuReportsTheChosenIndex() {
        start();
        // Tapping item 2, "Autor", reports its index as the command with no param.
        app.Menu("Ordenar", new String[] {"Fecha", "Título", "Autor"}, true, listener);
        shadowOf(dialog()).clickOnItem(2);
        idle(10);
        assertEquals(List.of("2:null"), reports);
    }

    @Test
    public void popupsSlideInAndCloseOneByOneOrAll() {
        start();
        idle(300);
        PopupWindow first = app.showPopup(new RelativeLayout(app));
        PopupWindow second = app.showPopup(new RelativeLayout(app));
        PopupWindow third = app.showPopup(new RelativeLayout(app));
        assertTrue(first.isShowing() && second.isShowing() && third.isShowing());
        // The style's enter and exit animations are read back by resource name to check the popups
        // slide in and out from the bottom.
        assertEquals(R.style.popup_window_animation, first.getAnimationStyle());
        TypedArray anims = app.obtainStyledAttributes(R.style.popup_window_animation,
                new int[] {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        assertEquals("slide_in_bottom", app.getResources().getResourceEntryName(anims.getResourceId(0, 0)));
        assertEquals("slide_out_bottom", app.getResources().getResourceEntryName(anims.getResourceId(1, 0)));
        anims.recycle();

        // Closing one popup leaves the others showing; closeAllPopups then closes the rest.
        app.closePopup(second);
        assertFalse(second.isShowing());
        assertTrue(first.isShowing() && third.isShowing());
        app.closeAllPopups();
        assertFalse(first.isShowing() || third.isShowing());
    }

    @Test
    public void waitSpinnerShowsUntilTheLastRequestIsReleased() {
        start();
        idle(300);
        // Two requests need two releases: the count goes 2, then 1 with the spinner still up, then
        // 0, when it hides and waitPopup is cleared.
        app.setWaitMode(true);
        app.setWaitMode(true);
        idle(10);
        PopupWindow spinner = app.waitPopup;
        assertTrue(spinner.isShowing());
        app.setWaitMode(false);
        assertTrue(spinner.isShowing());
        app.setWaitMode(false);
        assertFalse(spinner.isShowing());
        assertNull(app.waitPopup);

        // An extra release is absorbed: the next request shows the spinner again.
        app.setWaitMode(false);
        // The spinner is read again from waitPopup, since the earlier reference was cleared.
        app.setWaitMode(true);
        idle(10);
        assertTrue(app.waitPopup.isShowing());
    }

    @Test
    public void dimLayerCountsItsRequestsAndAnUnmatchedReleaseMustBeMadeUp() {
        start();
        // Requests count up and releases down: 2 requests and 1 release leave 1, so the layer
        // stays visible; the second release reaches 0 and hides it.
        app.setDimMode(true);
        app.setDimMode(true);
        app.setDimMode(false);
        assertEquals(View.VISIBLE, app.dimLayer.getVisibility());
        app.setDimMode(false);
        assertEquals(View.INVISIBLE, app.dimLayer.getVisibility());

        // Unlike the spinner, the extra release counts: from 0 it goes to -1, so one request only
        // brings it back to 0 and a second is needed to show the layer.
        app.setDimMode(false);
        app.setDimMode(true);
        assertEquals(View.INVISIBLE, app.dimLayer.getVisibility());
        app.setDimMode(true);
        assertEquals(View.VISIBLE, app.dimLayer.getVisibility());
    }
}
