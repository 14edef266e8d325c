package a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.therouter.TheRouter;
import com.therouter.router.Navigator;
import com.therouter.router.interceptor.NavigationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RouterMapTest {
    @Test
    public void routesOpenTheClassesTheTablesName() {
        Application app = RuntimeEnvironment.getApplication();
        TheRouter.init(app);

        TheRouter.build("sydavex://order/myWallet?from=mine").withInt("tab", 2).navigation(app);
        Intent wallet = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.bellarix.module_order.view.wallet.home.MyWalletActivity", wallet.getComponent().getClassName());
        assertEquals("mine", wallet.getStringExtra("from"));
        assertEquals(2, wallet.getIntExtra("tab", 0));

        // A web address matches the table's pattern route
        TheRouter.build("https://rides.example/help").navigation(app);
        assertEquals("com.bellarix.lib_common_base.webview.CommonWebViewV2Activity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startActivityActionOpensTheEncodedRoute() {
        Application app = RuntimeEnvironment.getApplication();
        TheRouter.init(app);
        // The flow task of ServiceProvider__TheRouter__190242462 registered the action at init
        TheRouter.build("sydavex://action/start_activity")
                .withString("path", "sydavex%3A%2F%2Forder%2FcityChoose").navigation(app);
        assertEquals("com.bellarix.module_order.view.city_choose.CityChooseActivity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPathIsLost() {
        Application app = RuntimeEnvironment.getApplication();
        TheRouter.init(app);
        final boolean[] lost = {false};
        TheRouter.build("sydavex://no/such/page").navigation(app, new NavigationCallback() {
            @Override
            public void onLost(Navigator navigator) {
                lost[0] = true;
            }
        });
        assertTrue(lost[0]);
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }
}
