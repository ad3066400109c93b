package com.zentaria.irecruit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** Contact us: AtyContactUs and AtyConnection, each opened from its home menu item. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactUsTest {

    /**
     * The factory tab shows the factory page the menu item names; a company asks for cooperation: the form
     * wants every field and the business licence photo, a camera's full-size one previewed sampled down.
     */
    @Test
    public void companyAsksForCooperationWithItsLicence() throws IOException {
        HomeMenu.logIn();
        // The camera and storage permissions are granted before the licence photo is added, since
        // the capture path below uses the camera and writes to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity contact = HomeMenu.open("142");
        assertTrue(Screens.texts(contact).toString(), Screens.texts(contact).containsAll(java.util.Arrays.asList("厂区信息", "公司合作", "校企合作")));
        ViewPager pager = (ViewPager) contact.findViewById(R.id.viewpager);
        // The test reads the view of the adapter's fragment at position 0 directly. Position 1 is
        // the company form and position 2 the school form.
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        WebView factory = tab.findViewById(R.id.webView);
        // Equal heights mean nothing else inside the tab, such as a title bar, takes space above
        // the page.
        assertEquals("the page fills its tab (its title bar hidden)", tab.getHeight(), factory.getMeasuredHeight()); // a WebView keeps no frame here
        String page = shadowOf(factory).getLastLoadedUrl();
        assertEquals("the page the menu item names", HomeMenu.item("142").getLinkTo(), page);
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/contact/factory.html", page);
        Taps.tap(contact, "公司合作");
        Users.settle(1000);
        // The form's view is only read after the tap and a pause, once the pager has switched to
        // tab 1.
        View form = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();

        // Fields and values pair up by index, seven of each, so values[i] goes into fields[i].
        // Both arrays must keep the same length.
        int[] fields = {R.id.company_name, R.id.legal_entity, R.id.company_contacts, R.id.contact_phone, R.id.address,
                R.id.contact_email, R.id.cooperate_intention};
        String[] values = {"Harbor Logistics", "Chen Gang", "Wu Fang", "13900000021", "8 Port Road", "hr@harbor.example", "Summer workers"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        Taps.tap(Taps.inSight(form.findViewById(R.id.btn_submit)));
        // Every text field is filled, so the refusal shown here comes from the missing licence
        // photo.
        assertEquals("请上传公司营业执照", ShadowToast.getTextOfLatestToast());

        // Clears FileProvider's cached roots so the photo URI is built for this test's storage,
        // not an earlier test's.
        Steps.freshFileProvider();
        Taps.tap(Taps.inSight(form.findViewById(R.id.img_add)));
        Users.settle(100);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_picture));
        // The camera request is kept so that receiveResult answers that same request.
        Intent camera = shadowOf(contact).getNextStartedActivityForResult().intent;
        Steps.takePhoto(new File(App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/contact.png"), 2000, 1500);
        shadowOf(contact).receiveResult(camera, Activity.RESULT_OK, null);
        Bitmap preview = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.img_licence)).getDrawable()).getBitmap();
        // A width below the photo's 2000 pixels shows the preview was decoded sampled down, not at
        // full size.
        assertTrue("a full-size photo is previewed sampled down: " + preview.getWidth(), preview.getWidth() < 2000);
        Taps.tap(Taps.inSight(form.findViewById(R.id.btn_submit)));
        Users.settle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Steps.row returns the last matching row, or null if none exists, in which case the next
        // line throws.
        JSONObject request = Steps.row("ConnectUs-Company", "Company", "Harbor Logistics");
        assertEquals("10001", request.getString("UserNo"));
        assertEquals("Summer workers", request.getString("Purpose"));
        assertTrue(request.toString(), request.getString("License").endsWith("_1.jpg"));
    }

    /** A school that leaves contact us right after sending its request is still told it was sent. */
    @Test
    public void schoolLeavingBeforeTheReplyIsToldItWasSent() {
        HomeMenu.logIn();
        Activity contact = HomeMenu.open("142");
        Taps.tap(contact, "校企合作");
        Users.settle(1000);
        View form = ((FragmentPagerAdapter) ((ViewPager) contact.findViewById(R.id.viewpager)).getAdapter()).getItem(2).getView();
        int[] fields = {R.id.school_name, R.id.school_contacts, R.id.contact_phone, R.id.school_address, R.id.contact_email, R.id.cooperate_intention};
        // Every school field gets the same text; only a complete form matters here.
        for (int field : fields) {
            ((EditText) form.findViewById(field)).setText("Lakeside College");
        }
        Taps.tap(Taps.inSight(form.findViewById(R.id.btn_submit)));
        // The screen is finished right after submitting, yet the success toast is still expected
        // once the reply arrives.
        contact.finish(); // back, before the reply
        Users.settle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** The simpler contact page shows the server's floating entry, which opens its web page. */
    @Test
    public void contactPageOpensTheServersWebEntry() {
        HomeMenu.logIn();
        Activity contact = HomeMenu.open("160");
        assertTrue(Screens.texts(contact).toString(), Screens.texts(contact).contains("联系我们"));
        Taps.tap(contact, "在线咨询");
        // Tapping the floating entry starts AtyWebView, and the page travels as a GridViewItemInfo
        // in the itemInfo extra.
        Intent web = shadowOf(contact).getNextStartedActivity();
        assertEquals(AtyWebView.class.getName(), web.getComponent().getClassName());
        GridViewItemInfo page = (GridViewItemInfo) web.getSerializableExtra("itemInfo");
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/contact/ask.html", page.getWebURL());
    }
}
