package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the admin does on the screens: taps tiles, long-presses, picks in dialogs. */
class AdminScreens {
    /**
     * These match the spinner texts exactly.
     */
    static final String CSC = "Computer Science", ND = "National Diploma";

    /** Taps the admin menu's tile at this position. */
    static View tile(SMSAdminMenu menu, int position) {
        GridView grid = menu.findViewById(R.id.grid_view);
        View tile = grid.getChildAt(position);
        // Clearing dialogs lets a refused tap leave getLatestDialog null instead of an older
        // dialog.
        ShadowDialog.reset();
        grid.performItemClick(tile, position, 0);
        // Posted work runs so the tap's dialog or toast exists on return.
        idle();
        return tile;
    }

    /** Long-presses a tile (after its tap) and returns the titles of the context menu it opens. */
    static List<String> contextMenu(View view) {
        // Resetting means a long-press that opens no menu yields an empty list, not a stale one.
        ShadowAlertDialog.reset();
        view.performLongClick();
        return items(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Long-presses the row of a list and returns the titles of its context menu. */
    static List<String> contextMenu(ListView list, int row) {
        // Rows must be laid out, or getChildAt returns null.
        idle();
        ShadowAlertDialog.reset();
        list.showContextMenuForChild(list.getChildAt(row));
        return items(ShadowAlertDialog.getLatestAlertDialog());
    }

    static List<String> items(AlertDialog dialog) {
        List<String> titles = new ArrayList<>();
        if (dialog != null) {
            ListAdapter adapter = dialog.getListView().getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                titles.add(adapter.getItem(i).toString());
            }
        }
        return titles;
    }

    /** Picks the item of the open menu or list dialog with this title. */
    static void pick(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title must be among the dialog's items; indexOf gives -1 otherwise.
        shadowOf(dialog).clickOnItem(items(dialog).indexOf(title));
        idle();
    }

    /** Long-presses a row and picks an action of its context menu. */
    static void rowAction(ListView list, int row, String title) {
        contextMenu(list, row);
        pick(title);
    }

    /** Answers the latest confirm dialog with its positive button. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Fills the class selector dialog (course, programme, mode, level and subject code) and proceeds. */
    static void selectClass(String course, String programme, String mode, String level, String subjCode) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog.findViewById(R.id.spinCourse), course);
        choose(dialog.findViewById(R.id.spinProgramme), programme);
        choose(dialog.findViewById(R.id.spinMode), mode);
        choose(dialog.findViewById(R.id.spinLevel), level);
        ((TextView) dialog.findViewById(R.id.SubjCode)).setText(subjCode);
        // Nothing is idled after proceed, so callers wait for the result themselves.
        dialog.findViewById(R.id.bt_proceed).performClick();
    }

    /** Selects the spinner item with this text. */
    static void choose(Spinner spinner, String item) {
        AdapterView<?> view = spinner;
        for (int i = 0; i < view.getCount(); i++) {
            // The match is on exact, case-sensitive text.
            if (view.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        // This fails instead of leaving the old selection in place.
        throw new AssertionError("No " + item + " in the spinner");
    }

    /** Waits until the footer of an accounts screen reads the total. */
    static void waitForTotal(Activity screen, int total) {
        TextView footer = screen.findViewById(R.id.footer);
        // The leading space keeps a total of 2 from matching a footer ending in "- 12".
        AppHost.waitFor(() -> footer.getText().toString().endsWith(" - " + total));
        idle();
    }

    /** Waits for a toast with this text (the screens toast other hints on the way). */
    static void waitForToast(String text) {
        // Screens toast hints along the way, so this waits until the latest toast is the expected
        // one.
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
