/*
 * Builds the launcher screen under Robolectric and prints its title, the backend address and each
 * tile's name.
 */
package com.zalvitia.hp.hospitalapp;

import static com.zalvitia.hp.hospitalapp.AppTestSupport.waitFor;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvitia.hp.hospitalapp.utilities.Econstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.BackendServer;

/**
 * The app's start as it runs here (README): Robolectric opens the launcher against the backend
 * stand-in, started in-process unless hospitalapp.server names one, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = null;
        // The test starts its own server only when no backend address is set; port 0 lets it take
        // any free port, which is then read from getListeningPort.
        if (System.getProperty(Econstants.SERVER_PROPERTY) == null) {
            server = new BackendServer(0, new File("stubs/server/data.json"), new File("target/uploads"));
            server.start(5000, false);
            System.setProperty(Econstants.SERVER_PROPERTY, "http://127.0.0.1:" + server.getListeningPort());
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.gridView);
        // Waits for at least one tile only, since the count depends on what the backend returns.
        waitFor(() -> grid.getChildCount() > 0);
        StringBuilder screen = new StringBuilder("\n== " + home.getTitle() + " (backend " + System.getProperty(Econstants.SERVER_PROPERTY) + ") ==\n");
        for (int i = 0; i < grid.getChildCount(); i++) {
            screen.append("[tile] ").append(((TextView) grid.getChildAt(i).findViewById(R.id.nameTxt)).getText()).append('\n');
        }
        System.out.println(screen);
        // A server given through the property is left running; only one started here is stopped.
        if (server != null) {
            server.stop();
        }
    }
}
