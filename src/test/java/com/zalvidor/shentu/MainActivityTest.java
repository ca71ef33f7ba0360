/*
 * Robolectric tests that launch MainActivity against downloaded documents and drive its lists,
 * search, favorites, downloads and dialogs through real views. launch waits until the right-hand
 * agent list fills. waitFor polls by sleeping 25 ms and idling the main looper so that posted
 * callbacks run, up to 200 times, about 5 s, and then asserts. Shared singletons and saved
 * preferences carry over between launches within a test, and the favorites, recent logins and
 * protocol acceptance checks rely on that.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.adapter.AgentListAdapter;
import com.zalvidor.shentu.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

// Needs the stand-in serving: stubs/serve.sh mvn -B test
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls because the download runs on a worker thread and posts its result back to the main
        // looper.
        waitFor(() -> right().getCount() > 0);
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Sleeping gives the worker thread time to finish; idle then runs whatever it posted.
            LockSupport.parkNanos(25_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private ListView right() {
        return (ListView) activity.findViewById(R.id.ListViewRight);
    }

    private ExpandableListView left() {
        return (ExpandableListView) activity.findViewById(R.id.ExpandableListViewServer);
    }

    private String leftRow(int group, int child) {
        // Child rows are the one-entry "name" maps that RecentLoginListAdapter stores.
        return ((Map<?, ?>) left().getExpandableListAdapter().getChild(group, child)).get("name").toString();
    }

    private View row(int position) {
        // Binds a fresh row view each time, so it reflects the adapter's current items and
        // highlight.
        return right().getAdapter().getView(position, null, right());
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private boolean highlighted(View row) {
        // Relies on setBackgroundColor having produced a ColorDrawable.
        return ((ColorDrawable) row.getBackground()).getColor() == AgentListAdapter.SELECTED_COLOR;
    }

    private void choose(ListView list, int position, String name) {
        // Choosing an agent starts an OEM download; the wait ends once that name tops the first
        // left group, the recent logins.
        list.performItemClick(null, position, 0);
        waitFor(() -> left().getExpandableListAdapter().getChildrenCount(0) > 0 && name.equals(leftRow(0, 0)));
    }

    private View dialog() {
        // Uses the latest dialog's decor view, so ids resolve inside that dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void click(int id) {
        dialog().findViewById(id).performClick();
        // Idles so that toasts and work posted by the click land before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickAndSeeToast(int id, String toast) {
        click(id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchShowsGroupsAgentsAndLabels() {
        launch();
        ListView center = (ListView) activity.findViewById(R.id.ListViewCenter);
        // The group count, titles and agents come from the downloaded agent list document.
        assertEquals(7, center.getCount());
        assertEquals("火爆开区", center.getItemAtPosition(0));
        assertEquals(2, right().getCount());
        assertEquals("烈焰一区", text(row(0), R.id.TextAgentName));
        View screen = activity.getWindow().getDecorView();
        assertEquals("App v1.0.0", text(screen, R.id.LabelAppVersion));
        assertEquals("Nav v2.3.1", text(screen, R.id.LabelSoVersion));
    }

    @Test
    public void pickerGroupFavoriteAndSearch() {
        launch();
        ((ListView) activity.findViewById(R.id.ListViewCenter)).performItemClick(null, 1, 1);
        // Clicking center position 1 swaps the right list to that group's agents.
        assertEquals("龙城一区", text(row(0), R.id.TextAgentName));

        // Favoriting row 1 adds it under the second left group and flips its button text, while
        // row 0 stays unfavorited.
        row(1).findViewById(R.id.BtnFavorite).performClick();
        assertEquals("我的收藏", ((Map<?, ?>) left().getExpandableListAdapter().getGroup(1)).get("name"));
        assertEquals("龙城二区", leftRow(1, 0));
        assertEquals("已收藏", text(row(1), R.id.BtnFavorite));
        assertEquals("收藏", text(row(0), R.id.BtnFavorite));

        // 龙城二区 is row 1 here and the 4th agent of all groups.
        for (String search : new String[] {"城二", " ", "无此区"}) {
            ((TextView) activity.findViewById(R.id.EditTextSearch)).setText(search);
            // The first term matches row 1; the blank and unmatched terms must leave that
            // highlight in place.
            activity.findViewById(R.id.BtnSearch).performClick();
            assertTrue(highlighted(row(1)));
        }

        // Relaunching rebuilds the favorites from the saved ids, so the favorite survives.
        launch();
        assertEquals("龙城二区", leftRow(1, 0));
    }

    @Test
    public void choosingAgentsFillsOemListAndRecentLogins() {
        launch();
        choose(right(), 0, "烈焰一区");
        // Each choice replaces the OEM document, and the "qq" value shows which agent's document
        // is loaded.
        assertEquals("123456789", OEMServerList.getInstance().getMapInfo("qq"));
        choose(right(), 1, "烈焰二区");
        assertEquals("gm-qq", OEMServerList.getInstance().getMapInfo("qq"));

        // Flat position 2 is recent row 1, 烈焰一区: it moves first, with no second copy.
        choose(left(), 2, "烈焰一区");
        assertEquals("123456789", OEMServerList.getInstance().getMapInfo("qq"));
        assertEquals("烈焰二区", leftRow(0, 1));
        // The recent group still holds only the two agents chosen.
        assertEquals(2, left().getExpandableListAdapter().getChildrenCount(0));

        // Pointing the OEM step at an absent document makes it fail, so the earlier OEM data must
        // survive and a toast appears.
        GlobalStatus.sOemURL = "http://127.0.0.1:18765/oem/missing.json";
        DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.OEMSERVERLIST);
        waitFor(() -> "下载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456789", OEMServerList.getInstance().getMapInfo("qq"));
    }

    @Test
    public void userProtocolShowsUntilAcceptedAndDecliningExits() {
        launch();
        // On first launch the protocol dialog is open; closing it without accepting brings an
        // alert whose positive button finishes the activity.
        click(R.id.BtnCloseProtocol);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        launch();
        Dialog protocol = ShadowDialog.getLatestDialog();
        // Height is 319 design pixels scaled by screen height and truncated; for example, a
        // 1440-pixel-high screen gives 319 * 2 = 638.
        assertEquals((int) (319 * DeviceUtil.getScaleHeight()), protocol.getWindow().getAttributes().height);
        assertTrue(text(dialog(), R.id.TextUserAgreement).contains("欢迎使用本客户端"));
        // Accepting closes the dialog and saves the flag that stops it on later launches.
        click(R.id.BtnAcceptUserProtocol);
        assertFalse(protocol.isShowing());

        activity.findViewById(R.id.BtnUserProtocol).performClick();
        // Opened from the button after acceptance, the dialog hides its close button and shows a
        // different accept label.
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.BtnCloseProtocol).getVisibility());
        assertEquals("确定", text(dialog(), R.id.BtnAcceptUserProtocol));

        Dialog reopened = ShadowDialog.getLatestDialog();
        launch();
        // A relaunch after acceptance opens no new dialog, so the latest is still the reopened
        // one.
        assertEquals(reopened, ShadowDialog.getLatestDialog());
    }

    @Test
    public void contactUsShowsAndActsOnChosenAgent() {
        launch();
        choose(right(), 0, "烈焰一区");
        activity.findViewById(R.id.BtnContactUs).performClick();
        // The contact values come from the chosen agent's OEM document.
        assertEquals("123456789", text(dialog(), R.id.TextQQ));
        assertEquals("gm_service", text(dialog(), R.id.TextWechat));
        assertEquals("www.example.com", text(dialog(), R.id.TextWebsite));

        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Each copy button puts the shown value on the clipboard.
        click(R.id.BtnCopyWebsite);
        assertEquals("www.example.com", clipboard.getPrimaryClip().getItemAt(0).getText());
        click(R.id.BtnCopyWx);
        assertEquals("gm_service", clipboard.getPrimaryClip().getItemAt(0).getText());
        // With a numeric QQ, BtnAddQQ starts an activity whose URI carries that number.
        click(R.id.BtnAddQQ);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // checkActivities(true) makes an intent with no matching activity fail to start, so the
        // same click now shows a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        clickAndSeeToast(R.id.BtnAddQQ, "您还未安装QQ哦");
        Dialog contactUs = ShadowDialog.getLatestDialog();
        click(R.id.BtnCloseContactUs);
        assertFalse(contactUs.isShowing());

        // The second agent's document has the non-numeric QQ "gm-qq", and each button toasts
        // instead of acting.
        choose(right(), 1, "烈焰二区");
        activity.findViewById(R.id.BtnContactUs).performClick();
        clickAndSeeToast(R.id.BtnAddQQ, "QQ格式不对");
        clickAndSeeToast(R.id.BtnCopyWebsite, "网站地址为空");
        clickAndSeeToast(R.id.BtnCopyWx, "没有微信公众号");
    }
}
