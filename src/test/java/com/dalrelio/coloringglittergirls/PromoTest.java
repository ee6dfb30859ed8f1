/*
 * Tests the promo icons on the selection screen's last page. Each test starts Python's http.server
 * from stubs/promo-server and logs its output to target/promo-server.log. startServer returns only
 * once the port accepts a connection, and stopServer ends the process after every test, passed or
 * failed. One test loads icons from the server, one leaves the screen mid-load, and one runs with
 * no server.
 */
package com.dalrelio.coloringglittergirls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrelio.coloringglittergirls.selection.SelectionActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/** The promo page against the stand-in promo server, which these tests start on port 80. */
public class PromoTest extends AppTest {
    /**
     * Fifteen Next clicks move from page 0 to the last of the sixteen pages.
     */
    private static SelectionActivity lastPage() {
        SelectionActivity selection = openSelection();
        for (int i = 0; i < 15; i++)
            click(selection, "Next");
        return selection;
    }

    /**
     * A successful connection means the server is listening; any exception, refusal included,
     * counts as not up yet.
     */
    private static boolean serving() {
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static final File SERVER_LOG = new File("target/promo-server.log");
    private Process server;

    private void startServer() throws InterruptedException, IOException {
        // Errors go to the same log as output, and the log gaining content is what the second test
        // waits on as the sign of a request.
        server = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1",
                "--directory", "stubs/promo-server").redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
        // waitFor polls up to 400 times at 25 ms each, about 10 seconds, and fails the test if the
        // port never opens.
        waitFor(PromoTest::serving);
    }

    @After
    public void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            // Waiting for the process to exit frees the port before the next test starts its own
            // server.
            server.waitFor();
        }
    }

    @Test
    public void iconsFromTheServerOpenTheirApps() throws Exception {
        startServer();
        SelectionActivity selection = lastPage();
        ViewGroup icons = selection.findViewById(R.id.pll_promo);
        // Icons arrive from background work, so the row is polled until all three are present,
        // then each icon until its image is decoded.
        waitFor(() -> icons.getChildCount() == 3);
        assertEquals(View.VISIBLE, selection.findViewById(R.id.promoTxt).getVisibility());
        for (int i = 0; i < 3; i++) {
            ImageView icon = (ImageView) icons.getChildAt(i);
            waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        }
        // The second icon's click must open a redirect address naming its app and this app.
        icons.getChildAt(1).performClick();
        assertEquals("https://promo.example/redirect.php?toID=com.example.drawing&fromID=" + selection.getPackageName(),
                shadowOf(selection).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingBeforeTheListArrivesKeepsTheAppRunning() throws Exception {
        startServer();
        MainActivity main = launch();
        click(main, "Play");
        ActivityController<SelectionActivity> controller = Robolectric.buildActivity(SelectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // After fourteen clicks the activity is destroyed. Once the log shows a request, the sleep
        // and idle let any late callback run, and the test passes only if nothing throws.
        for (int i = 0; i < 14; i++)
            click(controller.get(), "Next");
        controller.pause().stop().destroy();
        waitFor(() -> SERVER_LOG.length() > 0);
        Thread.sleep(500);
        idle();
    }

    @Test
    public void withoutTheServerTheCaptionStaysHidden() throws Exception {
        SelectionActivity selection = lastPage();
        // With no server the request fails. The sleep gives it time, after which the caption must
        // be hidden and the icon row empty.
        Thread.sleep(500);
        idle();
        assertEquals(View.INVISIBLE, selection.findViewById(R.id.promoTxt).getVisibility());
        assertEquals(0, ((ViewGroup) selection.findViewById(R.id.pll_promo)).getChildCount());
        // Going back from the last page makes the Next arrow visible again.
        click(selection, "Previous");
        assertEquals(View.VISIBLE, selection.findViewById(R.id.page_next).getVisibility());
    }
}
