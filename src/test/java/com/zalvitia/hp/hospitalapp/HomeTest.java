/*
 * Robolectric tests of the home grid and the patient-list screen it leads to, run against the
 * backend that AppTestSupport sets up. openHome builds MainActivity and gives it back through a
 * one-element array while returning the grid, so each test can read both the tiles and the intents
 * the activity starts. Each click is checked through the shadow's next started intent, which
 * covers which screen opens and which extras it receives without running that screen.
 */
package com.zalvitia.hp.hospitalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.activities.followup.PatientFollowUpActivity;
import com.zalvitia.hp.hospitalapp.activities.history.PatientDetailActivity;
import com.zalvitia.hp.hospitalapp.activities.registration.PatientRegistrationGeneric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Java returns one value, so the activity goes into home[0] and the grid is returned. Waiting
     * for exactly four children means the module list has loaded and been laid out before any tile
     * is looked up by position.
     */
    private RecyclerView openHome(MainActivity[] home) throws InterruptedException {
        home[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home[0].findViewById(R.id.gridView);
        waitFor(() -> grid.getChildCount() == 4);
        return grid;
    }

    private static String tileName(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this only works after openHome's wait has passed.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameTxt)).getText().toString();
    }

    @Test
    public void moduleSixOpensItsSubModules() throws Exception {
        MainActivity[] home = new MainActivity[1];
        RecyclerView grid = openHome(home);
        assertEquals("Patient Records", tileName(grid, 2));

        // Position 2 is the tile that opens SubModulesActivity, passing module id "6" and its
        // displayed name as extras.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(home[0]).getNextStartedActivity();
        assertEquals(SubModulesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("6", started.getStringExtra("module_id"));
        assertEquals("Patient Records", started.getStringExtra("module_name"));
    }

    @Test
    public void otherModulesShowTheMobileDialogAndInfoShowsTheDescription() throws Exception {
        MainActivity[] home = new MainActivity[1];
        RecyclerView grid = openHome(home);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitForDialogMessage().startsWith("Module cannot be accessed on mobile."));
        // A null next intent shows the tile kept the user on the home screen and only showed the
        // dialog.
        assertEquals(null, shadowOf(home[0]).getNextStartedActivity());
        // Closes the mobile dialog before the info button is tried on the same tile.
        clickPositive();

        // The info button inside the tile has its own click handler, separate from the tile's, and
        // shows the module description.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.infoButton).performClick();
        assertEquals("Hospital administration: staff, wards and stores.", waitForDialogMessage());
    }

    @Test
    public void subModulesListPatientsAndOpenTheirRecordOrFollowUp() throws Exception {
        // Asha is registered first and Mohan second, so newest-first order puts Mohan's id at
        // position 0 and Asha at position 1.
        long first = registerPatient("Asha Verma", "2");
        long second = registerPatient("Mohan Lal", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubModulesActivity.class)
                .putExtra("module_id", "6").putExtra("module_name", "Patient Records");
        SubModulesActivity screen = Robolectric.buildActivity(SubModulesActivity.class, intent).setup().get();
        assertEquals("Patient Records", screen.getTitle().toString());
        ListView list = screen.findViewById(R.id.patientsList);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("newest first", second, list.getAdapter().getItemId(0));
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tvName);
        assertEquals("Asha Verma", name.getText().toString());

        screen.findViewById(R.id.btnRegister).performClick();
        Intent register = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatientRegistrationGeneric.class.getName(), register.getComponent().getClassName());
        assertEquals("6", register.getStringExtra("module_id"));
        assertEquals("Patient Records", register.getStringExtra("module_name"));

        // The indexes follow the dialog's item order: option 0 opens the record history and option
        // 1 the follow-up.
        String[] screens = {PatientDetailActivity.class.getName(), PatientFollowUpActivity.class.getName()};
        for (int option = 0; option < 2; option++) {
            // Each pass clicks Asha's row, position 1 with her id, to bring up a new choice
            // dialog.
            list.performItemClick(null, 1, first);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(option);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[option], opened.getComponent().getClassName());
            // The patient travels as a serialized PatientsGeneric under "patient_object", and its
            // id must come through intact.
            assertEquals(first, ((PatientsGeneric) opened.getSerializableExtra("patient_object")).getPatientId());
        }
    }
}
