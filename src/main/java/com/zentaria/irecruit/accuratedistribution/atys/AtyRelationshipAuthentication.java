/*
 * Loads a relationship-authentication form from the server, lets the user edit their own details,
 * up to two relatives and one further contact, attach proof photos for each relative, and submit
 * it. onCreate binds the views, sets up two photo lists and requests the menu. The menu response
 * fills labels and values, builds the relation option lists and hides the sections the server
 * leaves out. In photos1 and photos2, an entry with id -1 holds an uploaded image URL and any
 * other id is the add-photo tile. Picked images are uploaded as base64 and merged into the
 * matching list; submitting strips the tiles and joins the URLs.
 */
package com.zentaria.irecruit.accuratedistribution.atys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.accuratedistribution.beans.GetRelationMenuListBean;
import com.zentaria.irecruit.accuratedistribution.utils.GlideLoader;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.IDandNameBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.IdNamePicker;
import com.zentaria.irecruit.view.UploadNoticeDialog;
import com.evvavio.utlis.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity that also acts as the click listener for the back button, the three relation
 * selectors with their arrow icons, and the submit button. Clicks are routed by view id in
 * onClick.
 */
public class AtyRelationshipAuthentication extends AppCompatActivity implements View.OnClickListener {

    /**
     * Every request from this screen is queued under this tag through app.addRequest. onDestroy
     * cancels by the same tag, so responses still in flight are not delivered after the activity
     * is gone.
     */
    private static final String TAG = "AtyRelationshipAuthentication";

    /**
     * Set in initViews from App.getInstance(). onCreate calls initViews before loadRelationMenu,
     * which relies on it to queue the request. onDestroy also uses it to cancel requests.
     */
    protected App app;

    /**
     * centerTitle gets a fixed screen title. title1 to title3 take module names from the menu
     * response and are hidden when the response has too few of them.
     */
    private TextView centerTitle, title1, title2, title3;
    private TextView nameKey, idcardKey;
    /**
     * Caption labels for the two relative sections. They receive the Title strings from the
     * server's relation list rather than fixed text.
     */
    private TextView relative1NameKey, relative2NameKey, relative1IdcardKey, relative2IdcardKey, relative1RelationKey, relative2RelationKey, relative1ProveKey, relative2ProveKey;
    private TextView friendNumberKey, friendNameKey, friendRelationKey;
    /**
     * Each shows the display name of the selected relation. Tapping it or its arrow icon opens the
     * shared picker.
     */
    private TextView relationChoice1, relationChoice2, relationChoice3;
    private Button submitButton;

    /**
     * Section containers that are hidden as a whole. block1 goes with title1 and block4 with
     * title3. block2 and block3 hold the first and second relative and are hidden when the server
     * marks a relative as not shown.
     */
    private LinearLayout block1Layout, block2Layout, block3Layout, block4Layout;

    /**
     * Created once in initViews and reused for all three relation selectors. Each show call passes
     * its own option list and callback.
     */
    private IdNamePicker pickerDialog;

    private EditText empNameEdit, empCardEdit, relative1NameEdit, relative1CardEdit, relative2NameEdit, relative2CardEdit, companyNoEdit, companyNameEdit;
    /**
     * relationTypes comes from the menu's list5 and feeds the two relative selectors.
     * friendRelationTypes comes from list6 and feeds the third selector. Each entry's key is the
     * relation type as a string and its value is the display name. Both lists are only appended
     * to.
     */
    private List<IDandNameBean> relationTypes = new ArrayList<>(), friendRelationTypes = new ArrayList<>();

    private RecyclerView photoGrid1, photoGrid2;
    private PhotoAdapter photoAdapter1, photoAdapter2;
    /**
     * Backing lists for the two photo rows, read by PhotoAdapter according to its mode. Entries
     * with id -1 carry an image URL in imgsPic. Other entries are the add tile, which is kept only
     * while the list has fewer than three entries.
     */
    private List<IDandNameBean> photos1 = new ArrayList<>(), photos2 = new ArrayList<>();

    /**
     * Keys of the currently chosen relations, sent as RelationType1, RelationType2 and
     * CEmpRelation on submit. They stay empty until the server preselects a matching key or the
     * user picks one.
     */
    private String relationType1 = "", relationType2 = "", friendRelationType = "";

    /**
     * Shared by submitRelation, which creates a new dialog on each submit, and by showLoading,
     * which creates one only if none exists yet. The response handlers dismiss whichever instance
     * the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * instructions is shown in the upload notice dialog. domainUrl is prepended to each relative
     * image path returned by the upload call to form a loadable URL.
     */
    private String instructions = "";
    private String domainUrl = "";
    /**
     * Scratch buffer reused for the ';'-joined URL lists in submitRelation and the '|'-joined
     * base64 images in onActivityResult. Each use clears it first, so content from a previous use
     * is not carried over.
     */
    private StringBuffer imageBuffer = new StringBuffer("");

    /**
     * idCard comes from the launching intent's "idcard" extra and is sent as EmpCard in the menu
     * request. The three relation ids come from the menu response and are echoed back unchanged on
     * submit.
     */
    private String idCard = "";
    private String relationId1 = "", relationId2 = "", cRelationId = "";

    /**
     * The call order matters. initViews sets app and the views, and initPhotoGrids creates the
     * adapters. Only then is the menu requested, because its response writes into those views and
     * calls notifyDataSetChanged on both adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView installs the layout, which is
        // why this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题栏
        setContentView(R.layout.aty_relationship_authentication);
        idCard = getIntent().getStringExtra("idcard");
        initViews();
        initPhotoGrids();
        loadRelationMenu();
    }

    /**
     * Requests are cancelled before the superclass teardown, so no queued callback runs against a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        app.cancelRequests(TAG);
        super.onDestroy();
    }

    /**
     * App must be fetched here because loadRelationMenu and onDestroy both use it. The back
     * button, the three choice texts, their three arrow icons and the submit button are all routed
     * to onClick.
     */
    private void initViews() {
        app = App.getInstance();
        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        centerTitle.setText("亲属关系认证");

        title1 = (TextView) findViewById(R.id.tv_title1);
        nameKey = (TextView) findViewById(R.id.tv_name_key);
        idcardKey = (TextView) findViewById(R.id.tv_idcard_key);

        title2 = (TextView) findViewById(R.id.tv_title2);
        relative1NameKey = (TextView) findViewById(R.id.tv_relatives1_name_key);
        relative2NameKey = (TextView) findViewById(R.id.tv_relatives2_name_key);
        relative1IdcardKey = (TextView) findViewById(R.id.tv_relatives1_idcard_key);
        relative2IdcardKey = (TextView) findViewById(R.id.tv_relatives2_idcard_key);
        relative1RelationKey = (TextView) findViewById(R.id.tv_relatives1_relationship_key);
        relative2RelationKey = (TextView) findViewById(R.id.tv_relatives2_relationship_key);
        relative1ProveKey = (TextView) findViewById(R.id.tv_relatives1_prove_key);
        relative2ProveKey = (TextView) findViewById(R.id.tv_relatives2_prove_key);

        friendNumberKey = (TextView) findViewById(R.id.tv_friend_number_key);
        friendNameKey = (TextView) findViewById(R.id.tv_friend_name_key);
        friendRelationKey = (TextView) findViewById(R.id.tv_friend_relationship_key);

        title3 = (TextView) findViewById(R.id.tv_title3);

        block1Layout = (LinearLayout) findViewById(R.id.ll_center1);
        block2Layout = (LinearLayout) findViewById(R.id.ll_center2);
        block3Layout = (LinearLayout) findViewById(R.id.ll_center3);
        block4Layout = (LinearLayout) findViewById(R.id.ll_center4);

        relationChoice1 = (TextView) findViewById(R.id.tv_choice_relationship1);
        relationChoice2 = (TextView) findViewById(R.id.tv_choice_relationship2);
        relationChoice3 = (TextView) findViewById(R.id.tv_choice_relationship3);
        submitButton = (Button) findViewById(R.id.btn_submit);

        empNameEdit = (EditText) findViewById(R.id.et_EmpName);
        empCardEdit = (EditText) findViewById(R.id.et_EmpCard);
        relative1NameEdit = (EditText) findViewById(R.id.et_REmpName1);
        relative1CardEdit = (EditText) findViewById(R.id.et_REmpCard1);
        relative2NameEdit = (EditText) findViewById(R.id.et_REmpName2);
        relative2CardEdit = (EditText) findViewById(R.id.et_REmpCard2);
        companyNoEdit = (EditText) findViewById(R.id.et_CEmpNo);
        companyNameEdit = (EditText) findViewById(R.id.et_CEmpName);

        findViewById(R.id.but_back).setOnClickListener(this);
        relationChoice1.setOnClickListener(this);
        relationChoice2.setOnClickListener(this);
        relationChoice3.setOnClickListener(this);
        findViewById(R.id.iv_choice_relationship1).setOnClickListener(this);
        findViewById(R.id.iv_choice_relationship2).setOnClickListener(this);
        findViewById(R.id.iv_choice_relationship3).setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // One picker instance serves all three selectors. The options and the callback are
        // supplied per call in showRelationPicker.
        pickerDialog = new IdNamePicker();
    }

    /**
     * 初始化图片列表
     */
    private void initPhotoGrids() {
        // Each list starts with a single add tile, so an empty row still offers a place to tap and
        // add photos.
        photos1.add(new IDandNameBean(R.mipmap.add_gray1, ""));
        photoGrid1 = (RecyclerView) findViewById(R.id.rl_photo1);
        // A GridLayoutManager with span count 1 and horizontal orientation lays the tiles out as
        // one scrolling row.
        GridLayoutManager picManager = new GridLayoutManager(this, 1);
        picManager.setOrientation(GridLayoutManager.HORIZONTAL);
        photoGrid1.setLayoutManager(picManager);
        // Mode 1 makes this adapter read photos1 and launch the picker with request code 10. Mode
        // 2 reads photos2 with request code 11.
        photoAdapter1 = new PhotoAdapter(1);
        photoGrid1.setAdapter(photoAdapter1);

        photos2.add(new IDandNameBean(R.mipmap.add_gray1, ""));
        photoGrid2 = (RecyclerView) findViewById(R.id.rl_photo2);
        GridLayoutManager picManager2 = new GridLayoutManager(this, 1);
        picManager2.setOrientation(GridLayoutManager.HORIZONTAL);
        photoGrid2.setLayoutManager(picManager2);
        photoAdapter2 = new PhotoAdapter(2);
        photoGrid2.setAdapter(photoAdapter2);
    }

    /**
     * 加载菜单
     */
    private void loadRelationMenu() {
        // The request carries the function name and the employee id card, encrypted by
        // AppUtils.encryptJson. If building the JSON throws, sendJson stays an empty object and
        // the request is still sent.
        JSONObject object = new JSONObject();
        JSONObject sendJson = new JSONObject();
        try {
            object.put("Func", "Relationship-GetRelationMenuList");
            object.put("EmpCard", idCard);
            sendJson = AppUtils.encryptJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                sendJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Two status levels are checked. IsOK other than "1" shows Msg. Res other than "1"
                // shows Result. The form is filled only when both equal "1".
                ResponseParser warpper = ResponseParser.parseResponse(response);
                GetRelationMenuListBean result = warpper.toGetRelationMenuListBean();
                if ("1".equals(result.getIsOK())) {
                    if ("1".equals(result.getRes())) {
                        instructions = result.getInstructions();
                        domainUrl = result.getDomainUrl();
                        relationId1 = result.getRelationId1();
                        relationId2 = result.getRelationId2();
                        cRelationId = result.getCRelationId();
                        // The relation type is turned into a string with + "" so it can be
                        // compared with the string item values below. This list must be built
                        // before list3 is processed, because preselection searches relationTypes
                        // by key.
                        List<GetRelationMenuListBean.ListBean5> relationTypes5 = result.getList5();
                        if (relationTypes5 != null) {
                            for (int i = 0; i < relationTypes5.size(); i++) {
                                IDandNameBean item = new IDandNameBean();
                                item.setKey(relationTypes5.get(i).getRelationType() + "");
                                item.setValue(relationTypes5.get(i).getRelationName());
                                relationTypes.add(item);
                            }
                        }
                        // Built the same way as relationTypes but from list6. It must be filled
                        // before list4 is handled, which looks up the third relation in it.
                        List<GetRelationMenuListBean.ListBean5> relationFriends6 = result.getList6();
                        if (relationFriends6 != null) {
                            for (int i = 0; i < relationFriends6.size(); i++) {
                                IDandNameBean item = new IDandNameBean();
                                item.setKey(relationFriends6.get(i).getRelationType() + "");
                                item.setValue(relationFriends6.get(i).getRelationName());
                                friendRelationTypes.add(item);
                            }
                        }
                        // The number of module titles decides which sections stay visible. Three
                        // or more shows all. Two hides title3 and block4. One also hides both
                        // relative blocks. None, or a null list, hides every section and the
                        // submit button. For example, a size of 2 sets title1 and title2 and hides
                        // title3 and block4.
                        List<GetRelationMenuListBean.ListBean> menuTitles = result.getList();
                        if (menuTitles != null && menuTitles.size() >= 3) {
                            title1.setText(menuTitles.get(0).getModuleName());
                            title2.setText(menuTitles.get(1).getModuleName());
                            title3.setText(menuTitles.get(2).getModuleName());
                        } else if (menuTitles != null && menuTitles.size() == 2) {
                            title1.setText(menuTitles.get(0).getModuleName());
                            title2.setText(menuTitles.get(1).getModuleName());
                            title3.setVisibility(View.GONE);
                            block4Layout.setVisibility(View.GONE);
                        } else if (menuTitles != null && menuTitles.size() == 1) {
                            title1.setText(menuTitles.get(0).getModuleName());
                            title2.setVisibility(View.GONE);
                            block2Layout.setVisibility(View.GONE);
                            block3Layout.setVisibility(View.GONE);
                            title3.setVisibility(View.GONE);
                            block4Layout.setVisibility(View.GONE);
                        } else {
                            title1.setVisibility(View.GONE);
                            block1Layout.setVisibility(View.GONE);
                            title2.setVisibility(View.GONE);
                            block2Layout.setVisibility(View.GONE);
                            block3Layout.setVisibility(View.GONE);
                            title3.setVisibility(View.GONE);
                            block4Layout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                        }
                        // Index 0 is the name and index 1 is the id card. Each entry's Title
                        // becomes the caption and its ItemValue the prefilled text. Entries past
                        // the second are ignored. An empty list leaves the defaults.
                        List<GetRelationMenuListBean.ListBean2> employeeInfo = result.getList2();
                        if (employeeInfo != null && employeeInfo.size() >= 2) {
                            nameKey.setText(employeeInfo.get(0).getTitle());
                            empNameEdit.setText(employeeInfo.get(0).getItemValue());
                            idcardKey.setText(employeeInfo.get(1).getTitle());
                            empCardEdit.setText(employeeInfo.get(1).getItemValue());
                        } else if (employeeInfo != null && employeeInfo.size() == 1) {
                            nameKey.setText(employeeInfo.get(0).getTitle());
                            empNameEdit.setText(employeeInfo.get(0).getItemValue());
                        }
                        // With five or more entries, the list describes both relatives in order.
                        // Indices 0 to 3 are relative 1 (name, id card, relation, proof) and
                        // indices 4 onward are relative 2. For example, a size of 6 fills relative
                        // 1 completely and gives relative 2 only a name and id card.
                        List<GetRelationMenuListBean.ListBean3> relationInfo = result.getList3();
                        if (relationInfo != null && relationInfo.size() >= 5) {
                            if (relationInfo.get(0).getIsShow() != 0) {//1 为显示
                                relative1NameKey.setText(relationInfo.get(0).getTitle());
                                relative1NameEdit.setText(relationInfo.get(0).getItemValue());
                                relative1IdcardKey.setText(relationInfo.get(1).getTitle());
                                relative1CardEdit.setText(relationInfo.get(1).getItemValue());
                                relative1RelationKey.setText(relationInfo.get(2).getTitle());
                                // The server's relation key is matched against relationTypes to
                                // show its name and set relationType1. The first match wins. With
                                // no match, both the label and the key keep their previous values.
                                for (int i = 0; i < relationTypes.size(); i++) {
                                    if (relationTypes.get(i).getKey().equals(relationInfo.get(2).getItemValue())) {
                                        relationChoice1.setText(relationTypes.get(i).getValue());
                                        relationType1 = relationTypes.get(i).getKey();
                                        break;
                                    }
                                }
                                relative1ProveKey.setText(relationInfo.get(3).getTitle());
                                if (!TextUtils.isEmpty(relationInfo.get(3).getItemValue())) {
                                    // Proof images arrive as ';'-separated URLs. Add tiles are
                                    // removed first, the URLs are appended as id -1 entries, and a
                                    // tile is re-added if fewer than three entries result. For
                                    // example, two URLs give [url, url, tile] and three give three
                                    // URLs with no tile.
                                    String[] imageUrls = relationInfo.get(3).getItemValue().split(";");
                                    for (int i = 0; i < photos1.size(); i++) {
                                        // After a removal, i is decremented so the element that
                                        // shifted into slot i is checked next instead of being
                                        // skipped.
                                        if (-1 != photos1.get(i).getId()) {
                                            photos1.remove(i);
                                            i -= 1;
                                        }
                                    }
                                    for (int j = 0; j < imageUrls.length; j++) {
                                        photos1.add(new IDandNameBean(-1, imageUrls[j]));
                                    }
                                    if (photos1.size() < 3) {
                                        photos1.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                                    }
                                    photoAdapter1.notifyDataSetChanged();
                                }
                            } else {
                                // The server marked relative 1 as not shown, so its whole section
                                // is hidden and none of its fields are filled.
                                block2Layout.setVisibility(View.GONE);
                            }
                            // Relative 2 is gated by the IsShow of index 4. The list size then
                            // sets how many of its fields are filled: eight or more gives all four
                            // including photos, seven adds the relation, six the id card, and five
                            // the name only.
                            if (relationInfo.get(4).getIsShow() == 0) {
                                block3Layout.setVisibility(View.GONE);
                            } else if (relationInfo.size() >= 8) {
                                relative2NameKey.setText(relationInfo.get(4).getTitle());
                                relative2NameEdit.setText(relationInfo.get(4).getItemValue());
                                relative2IdcardKey.setText(relationInfo.get(5).getTitle());
                                relative2CardEdit.setText(relationInfo.get(5).getItemValue());
                                relative2RelationKey.setText(relationInfo.get(6).getTitle());
                                for (int i = 0; i < relationTypes.size(); i++) {
                                    if (relationTypes.get(i).getKey().equals(relationInfo.get(6).getItemValue())) {
                                        relationChoice2.setText(relationTypes.get(i).getValue());
                                        relationType2 = relationTypes.get(i).getKey();
                                        break;
                                    }
                                }
                                relative2ProveKey.setText(relationInfo.get(7).getTitle());
                                if (!TextUtils.isEmpty(relationInfo.get(7).getItemValue())) {
                                    String[] imageUrls = relationInfo.get(7).getItemValue().split(";");
                                    for (int i = 0; i < photos2.size(); i++) {
                                        if (-1 != photos2.get(i).getId()) {
                                            photos2.remove(i);
                                            i -= 1;
                                        }
                                    }
                                    for (int j = 0; j < imageUrls.length; j++) {
                                        photos2.add(new IDandNameBean(-1, imageUrls[j]));
                                    }
                                    if (photos2.size() < 3) {
                                        photos2.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                                    }
                                    photoAdapter2.notifyDataSetChanged();
                                }
                            } else if (relationInfo.size() == 7) {
                                relative2NameKey.setText(relationInfo.get(4).getTitle());
                                relative2NameEdit.setText(relationInfo.get(4).getItemValue());
                                relative2IdcardKey.setText(relationInfo.get(5).getTitle());
                                relative2CardEdit.setText(relationInfo.get(5).getItemValue());
                                relative2RelationKey.setText(relationInfo.get(6).getTitle());
                                for (int i = 0; i < relationTypes.size(); i++) {
                                    if (relationTypes.get(i).getKey().equals(relationInfo.get(6).getItemValue())) {
                                        relationChoice2.setText(relationTypes.get(i).getValue());
                                        relationType2 = relationTypes.get(i).getKey();
                                        break;
                                    }
                                }
                            } else if (relationInfo.size() == 6) {
                                relative2NameKey.setText(relationInfo.get(4).getTitle());
                                relative2NameEdit.setText(relationInfo.get(4).getItemValue());
                                relative2IdcardKey.setText(relationInfo.get(5).getTitle());
                                relative2CardEdit.setText(relationInfo.get(5).getItemValue());
                            } else {
                                relative2NameKey.setText(relationInfo.get(4).getTitle());
                                relative2NameEdit.setText(relationInfo.get(4).getItemValue());
                            }
                        } else if (relationInfo != null && relationInfo.size() != 0) {
                            if (relationInfo.get(0).getRelationNo() == 1 && relationInfo.get(0).getIsShow() == 1) {
                                block3Layout.setVisibility(View.GONE);
                                // As in the five-plus case, the count decides the fields. Four
                                // fills name, id card, relation and photos. Three leaves out the
                                // photos, two also the relation, and one sets only the name.
                                if (relationInfo.size() == 4) {
                                    relative1NameKey.setText(relationInfo.get(0).getTitle());
                                    relative1NameEdit.setText(relationInfo.get(0).getItemValue());
                                    relative1IdcardKey.setText(relationInfo.get(1).getTitle());
                                    relative1CardEdit.setText(relationInfo.get(1).getItemValue());
                                    relative1RelationKey.setText(relationInfo.get(2).getTitle());
                                    for (int i = 0; i < relationTypes.size(); i++) {
                                        if (relationTypes.get(i).getKey().equals(relationInfo.get(2).getItemValue())) {
                                            relationChoice1.setText(relationTypes.get(i).getValue());
                                            relationType1 = relationTypes.get(i).getKey();
                                            break;
                                        }
                                    }
                                    relative1ProveKey.setText(relationInfo.get(3).getTitle());
                                    if (!TextUtils.isEmpty(relationInfo.get(3).getItemValue())) {
                                        String[] imageUrls = relationInfo.get(3).getItemValue().split(";");
                                        for (int i = 0; i < photos1.size(); i++) {
                                            if (-1 != photos1.get(i).getId()) {
                                                photos1.remove(i);
                                                i -= 1;
                                            }
                                        }
                                        for (int j = 0; j < imageUrls.length; j++) {
                                            photos1.add(new IDandNameBean(-1, imageUrls[j]));
                                        }
                                        if (photos1.size() < 3) {
                                            photos1.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                                        }
                                        photoAdapter1.notifyDataSetChanged();
                                    }
                                } else if (relationInfo.size() == 3) {
                                    relative1NameKey.setText(relationInfo.get(0).getTitle());
                                    relative1NameEdit.setText(relationInfo.get(0).getItemValue());
                                    relative1IdcardKey.setText(relationInfo.get(1).getTitle());
                                    relative1CardEdit.setText(relationInfo.get(1).getItemValue());
                                    relative1RelationKey.setText(relationInfo.get(2).getTitle());
                                    for (int i = 0; i < relationTypes.size(); i++) {
                                        if (relationTypes.get(i).getKey().equals(relationInfo.get(2).getItemValue())) {
                                            relationChoice1.setText(relationTypes.get(i).getValue());
                                            relationType1 = relationTypes.get(i).getKey();
                                            break;
                                        }
                                    }
                                } else if (relationInfo.size() == 2) {
                                    relative1NameKey.setText(relationInfo.get(0).getTitle());
                                    relative1NameEdit.setText(relationInfo.get(0).getItemValue());
                                    relative1IdcardKey.setText(relationInfo.get(1).getTitle());
                                    relative1CardEdit.setText(relationInfo.get(1).getItemValue());
                                } else if (relationInfo.size() == 1) {
                                    relative1NameKey.setText(relationInfo.get(0).getTitle());
                                    relative1NameEdit.setText(relationInfo.get(0).getItemValue());
                                }
                            } else if (relationInfo.get(0).getRelationNo() == 2 && relationInfo.get(0).getIsShow() == 1) {
                                block2Layout.setVisibility(View.GONE);
                                if (relationInfo.size() == 4) {
                                    relative2NameKey.setText(relationInfo.get(0).getTitle());
                                    relative2NameEdit.setText(relationInfo.get(0).getItemValue());
                                    relative2IdcardKey.setText(relationInfo.get(1).getTitle());
                                    relative2CardEdit.setText(relationInfo.get(1).getItemValue());
                                    relative2RelationKey.setText(relationInfo.get(2).getTitle());
                                    for (int i = 0; i < relationTypes.size(); i++) {
                                        if (relationTypes.get(i).getKey().equals(relationInfo.get(2).getItemValue())) {
                                            relationChoice2.setText(relationTypes.get(i).getValue());
                                            relationType2 = relationTypes.get(i).getKey();
                                            break;
                                        }
                                    }
                                    relative2ProveKey.setText(relationInfo.get(3).getTitle());
                                    if (!TextUtils.isEmpty(relationInfo.get(3).getItemValue())) {
                                        String[] imageUrls = relationInfo.get(3).getItemValue().split(";");
                                        for (int i = 0; i < photos2.size(); i++) {
                                            if (-1 != photos2.get(i).getId()) {
                                                photos2.remove(i);
                                                i -= 1;
                                            }
                                        }
                                        for (int j = 0; j < imageUrls.length; j++) {
                                            photos2.add(new IDandNameBean(-1, imageUrls[j]));
                                        }
                                        if (photos2.size() < 3) {
                                            photos2.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                                        }
                                        photoAdapter2.notifyDataSetChanged();
                                    }
                                } else if (relationInfo.size() == 3) {
                                    relative2NameKey.setText(relationInfo.get(0).getTitle());
                                    relative2NameEdit.setText(relationInfo.get(0).getItemValue());
                                    relative2IdcardKey.setText(relationInfo.get(1).getTitle());
                                    relative2CardEdit.setText(relationInfo.get(1).getItemValue());
                                    relative2RelationKey.setText(relationInfo.get(2).getTitle());
                                    for (int i = 0; i < relationTypes.size(); i++) {
                                        if (relationTypes.get(i).getKey().equals(relationInfo.get(2).getItemValue())) {
                                            relationChoice2.setText(relationTypes.get(i).getValue());
                                            relationType2 = relationTypes.get(i).getKey();
                                            break;
                                        }
                                    }
                                } else if (relationInfo.size() == 2) {
                                    relative2NameKey.setText(relationInfo.get(0).getTitle());
                                    relative2NameEdit.setText(relationInfo.get(0).getItemValue());
                                    relative2IdcardKey.setText(relationInfo.get(1).getTitle());
                                    relative2CardEdit.setText(relationInfo.get(1).getItemValue());
                                } else if (relationInfo.size() == 1) {
                                    relative2NameKey.setText(relationInfo.get(0).getTitle());
                                    relative2NameEdit.setText(relationInfo.get(0).getItemValue());
                                }
                            }
                        }
                        // Index 0 is the contact's number, index 1 the name, and index 2 the
                        // relation key, which is looked up in friendRelationTypes. Fewer entries
                        // fill correspondingly fewer fields. An empty list fills nothing.
                        List<GetRelationMenuListBean.ListBean3> companyInfo = result.getList4();
                        if (companyInfo != null && companyInfo.size() >= 3) {
                            friendNumberKey.setText(companyInfo.get(0).getTitle());
                            companyNoEdit.setText(companyInfo.get(0).getItemValue());
                            friendNameKey.setText(companyInfo.get(1).getTitle());
                            companyNameEdit.setText(companyInfo.get(1).getItemValue());
                            friendRelationKey.setText(companyInfo.get(2).getTitle());
                            for (int i = 0; i < friendRelationTypes.size(); i++) {
                                if (friendRelationTypes.get(i).getKey().equals(companyInfo.get(2).getItemValue())) {
                                    relationChoice3.setText(friendRelationTypes.get(i).getValue());
                                    friendRelationType = friendRelationTypes.get(i).getKey();
                                    break;
                                }
                            }
                        } else if (companyInfo != null && companyInfo.size() == 2) {
                            friendNumberKey.setText(companyInfo.get(0).getTitle());
                            companyNoEdit.setText(companyInfo.get(0).getItemValue());
                            friendNameKey.setText(companyInfo.get(1).getTitle());
                            companyNameEdit.setText(companyInfo.get(1).getItemValue());
                        } else if (companyInfo != null && companyInfo.size() == 1) {
                            friendNumberKey.setText(companyInfo.get(0).getTitle());
                            companyNoEdit.setText(companyInfo.get(0).getItemValue());
                        }
                    } else {
                        // The call itself succeeded but returned no usable data, so the server's
                        // Result text is shown to the user.
                        MessageUtils.showMessage(AtyRelationshipAuthentication.this, result.getResult());
                    }
                } else {
                    MessageUtils.showMessage(AtyRelationshipAuthentication.this, result.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parsing failures from Volley are handed to the shared ErrorHandler
                // with this activity as context.
                ErrorHandler.handleError(error, AtyRelationshipAuthentication.this);
            }
        });
        // The request is tagged so it can be cancelled in onDestroy.
        app.addRequest(request, TAG);
    }

    /**
     * A text and its arrow icon share one case. The first two selectors use the relative list
     * (mode 1) and the third uses the contact list (mode 2).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_back:
                // Closes the screen without setting a result, unlike a successful submit, which
                // sets result code 11.
                finish();
                break;
            case R.id.tv_choice_relationship1:
            case R.id.iv_choice_relationship1:
                showRelationPicker(relationChoice1, 1);
                break;
            case R.id.tv_choice_relationship2:
            case R.id.iv_choice_relationship2:
                showRelationPicker(relationChoice2, 1);
                break;
            case R.id.tv_choice_relationship3:
            case R.id.iv_choice_relationship3:
                showRelationPicker(relationChoice3, 2);
                break;
            case R.id.btn_submit:
                submitRelation();
                break;
            default:
                break;
        }
    }

    /**
     * 提交亲属关系
     */
    private void submitRelation() {
        // Only the employee name and id card are required. Relative and contact fields may be sent
        // empty.
        if (TextUtils.isEmpty(empNameEdit.getText().toString().trim())) {
            MessageUtils.showMessage(AtyRelationshipAuthentication.this, "请输入个人信息姓名");
            return;
        }
        if (TextUtils.isEmpty(empCardEdit.getText().toString().trim())) {
            MessageUtils.showMessage(AtyRelationshipAuthentication.this, "请输入个人信息身份证号");
            return;
        }
        // Add tiles are stripped so that only uploaded URLs remain for the joins below. The
        // failure paths re-add a tile when fewer than three entries are left.
        for (int i = 0; i < photos1.size(); i++) {
            if (-1 != photos1.get(i).getId()) {
                photos1.remove(i);
                i -= 1;
            }
        }
        for (int i = 0; i < photos2.size(); i++) {
            if (-1 != photos2.get(i).getId()) {
                photos2.remove(i);
                i -= 1;
            }
        }
        photoAdapter1.notifyDataSetChanged();
        photoAdapter2.notifyDataSetChanged();
        // A fresh dialog is created and stored in the field, so the response handlers and any
        // later showLoading use this instance.
        progressDialog = new ProgressDialog(AtyRelationshipAuthentication.this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("请稍候……");
        progressDialog.show();
        JSONObject object = new JSONObject();
        JSONObject sendJson = new JSONObject();
        try {
            object.put("EmpName", empNameEdit.getText().toString().trim());
            object.put("EmpCard", empCardEdit.getText().toString().trim());
            object.put("REmpName1", relative1NameEdit.getText().toString().trim());
            object.put("REmpCard1", relative1CardEdit.getText().toString().trim());
            object.put("RelationType1", relationType1);
            // Each URL is appended with a trailing ';' and the last ';' is then cut. For example,
            // [a, b] becomes "a;b". An empty list stays "", because the length check skips the
            // cut.
            imageBuffer.delete(0, imageBuffer.length());
            for (int i = 0; i < photos1.size(); i++) {
                imageBuffer.append(photos1.get(i).getImgsPic()).append(";");
            }
            if (imageBuffer.length() > 0) {
                imageBuffer.delete(imageBuffer.length() - 1, imageBuffer.length());
            }
            object.put("RelationFile1", imageBuffer.toString());
            object.put("REmpName2", relative2NameEdit.getText().toString().trim());
            object.put("REmpCard2", relative2CardEdit.getText().toString().trim());
            object.put("RelationType2", relationType2);
            imageBuffer.delete(0, imageBuffer.length());
            for (int i = 0; i < photos2.size(); i++) {
                imageBuffer.append(photos2.get(i).getImgsPic()).append(";");
            }
            if (imageBuffer.length() > 0) {
                imageBuffer.delete(imageBuffer.length() - 1, imageBuffer.length());
            }
            object.put("RelationFile2", imageBuffer.toString());
            object.put("CEmpNo", companyNoEdit.getText().toString().trim());
            object.put("CEmpName", companyNameEdit.getText().toString().trim());
            object.put("CEmpRelation", friendRelationType);
            // These ids, received with the menu, tell the server which records the submission
            // belongs to.
            object.put("RelationId1", relationId1);
            object.put("RelationId2", relationId2);
            object.put("CRelationId", cRelationId);
            object.put("Func", "Relationship-SubmitRelationInfo");
            // If any put above throws, sendJson stays an empty object and the request still goes
            // out.
            sendJson = AppUtils.encryptJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                sendJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before parsing, so a JSON exception below does not leave
                // it showing.
                progressDialog.dismiss();
                ResponseParser warpper = ResponseParser.parseResponse(response);
                // The raw JSON is parsed directly here. getString throws if a key is missing, and
                // the catch block ends the handler.
                String jsonStr = warpper.getRawJson();
                try {
                    JSONObject strJson = new JSONObject(jsonStr);
                    if ("1".equals(strJson.getString("IsOK"))) {
                        if ("1".equals(strJson.getString("Res"))) {
                            MessageUtils.showMessage(AtyRelationshipAuthentication.this, strJson.getString("Result"));
                            // Result code 11 tells the caller the relations were accepted, and the
                            // screen then closes.
                            setResult(11);
                            finish();
                        } else {
                            // The server rejected the submission. Its message is shown and an add
                            // tile is restored in each list below three entries, so the user can
                            // fix the photos and try again.
                            MessageUtils.showMessage(AtyRelationshipAuthentication.this, strJson.getString("Result"));
                            if (photos1.size() < 3) {
                                photos1.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                            }
                            if (photos2.size() < 3) {
                                photos2.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                            }
                            photoAdapter1.notifyDataSetChanged();
                            photoAdapter2.notifyDataSetChanged();
                        }
                    } else {
                        MessageUtils.showMessage(AtyRelationshipAuthentication.this, strJson.getString("Msg"));
                        if (photos1.size() < 3) {
                            photos1.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                        }
                        if (photos2.size() < 3) {
                            photos2.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                        }
                        photoAdapter1.notifyDataSetChanged();
                        photoAdapter2.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport failure, the dialog is closed, the error is reported and the add
                // tiles are restored, as on a rejection.
                progressDialog.dismiss();
                ErrorHandler.handleError(error, AtyRelationshipAuthentication.this);
                if (photos1.size() < 3) {
                    photos1.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                }
                if (photos2.size() < 3) {
                    photos2.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                }
                photoAdapter1.notifyDataSetChanged();
                photoAdapter2.notifyDataSetChanged();
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Receives the image picker result. Request code 10 is for relative 1 and 11 for relative 2,
     * matching the start calls in PhotoAdapter. Each picked file path is decoded, converted to
     * JPEG base64 and joined with '|'. For example, two paths give "b64a|b64b" once the trailing
     * '|' is cut.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The buffer still holds the last submit's joined URLs, so it is cleared before any image
        // data is appended.
        imageBuffer.delete(0, imageBuffer.length());
        if (resultCode == RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("selectItems");
            for (int i = 0; i < pathList.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(i));
                imageBuffer.append(AppUtils.bitmapToJpegBase64(bitmap)).append("|");
            }
        }
        // An upload is sent only when at least one image was encoded and the result was OK. Any
        // other request code falls through without a call.
        if (imageBuffer.length() != 0) {
            imageBuffer.delete(imageBuffer.length() - 1, imageBuffer.length());
            if (requestCode == 10 && resultCode == RESULT_OK) {
                uploadRelationFiles(1, imageBuffer.toString());
            } else if (requestCode == 11 && resultCode == RESULT_OK) {
                uploadRelationFiles(2, imageBuffer.toString());
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadRelationFiles(final int fileType, String imgsPics) {
        // fileType selects which list and adapter receive the returned paths. It is final because
        // the anonymous listener reads it. The base64 images go to encryptJsonWithDevice as a
        // separate argument rather than as a field of object.
        showLoading();
        JSONObject object = new JSONObject();
        JSONObject sendJson = new JSONObject();
        try {
            object.put("Func", "Relationship-SubmitRelationFiles");
            object.put("SftpType", "Relation");
            sendJson = AppUtils.encryptJsonWithDevice(object, imgsPics);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
                sendJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissLoading();
                ResponseParser warpper = ResponseParser.parseResponse(response);
                String jsonStr = warpper.getRawJson();
                try {
                    JSONObject strJson = new JSONObject(jsonStr);
                    // When IsOK is "1", the returned paths are merged into the list that started
                    // the upload. Otherwise the server's Msg is shown as a short toast.
                    if ("1".equals(strJson.getString("IsOK"))) {
                        if (fileType == 1) {
                            applyUploadedImages(strJson, photos1, photoAdapter1);
                        } else if (fileType == 2) {
                            applyUploadedImages(strJson, photos2, photoAdapter2);
                        }
                    } else {
                        ToastUtils.showToastDuration(AtyRelationshipAuthentication.this, strJson.getString("Msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ErrorHandler.handleError(error, AtyRelationshipAuthentication.this);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 添加上传过的图片
     */
    private void applyUploadedImages(JSONObject jsonObject, List<IDandNameBean> photos, PhotoAdapter adapter) {
        // Tiles are removed first, so new entries land after the existing URLs. The returned paths
        // are '|'-separated; the bar is escaped because split takes a regular expression. Each
        // path is prefixed with domainUrl. For example, [u1, tile] plus "p2" gives [u1,
        // domainUrl+p2, tile], and a third image leaves no tile.
        for (int i = 0; i < photos.size(); i++) {
            if (-1 != photos.get(i).getId()) {
                photos.remove(i);
                i -= 1;
            }
        }
        String[] imageUrls;
        try {
            imageUrls = jsonObject.getString("ImgsPic").split("\\|");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        for (int j = 0; j < imageUrls.length; j++) {
            photos.add(new IDandNameBean(-1, domainUrl + imageUrls[j]));
        }
        if (photos.size() < 3) {
            photos.add(new IDandNameBean(R.mipmap.add_gray1, ""));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A dialog is created only if none exists. This reuses the one submitRelation may have made.
     * Touches outside the dialog do not close it while the upload runs.
     */
    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
    }

    /**
     * Pairs with showLoading, which sets progressDialog before the request is queued, so the field
     * is set by the time a response arrives.
     */
    private void dismissLoading() {
        progressDialog.dismiss();
    }

    /**
     * 照片列表适配器
     */
    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Mode 1 reads photos1. Any other value makes getItemCount read photos2, while bindPhoto
         * handles only 1 and 2. setMode changes the list read but does not refresh the adapter, so
         * callers must notify it themselves.
         */
        private int mode = 1;

        public PhotoAdapter(int mode) {
            this.mode = mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPhotoHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createPhotoHolder returns only PhotoViewHolder, and the
            // adapter has a single view type.
            bindPhoto((PhotoViewHolder) holder, position);
        }

        public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AtyRelationshipAuthentication.this).inflate(R.layout.item_relationship_authentication, parent, false);
            return new PhotoViewHolder(view);
        }

        /**
         * The entry's id decides the tile. With id -1, the URL is loaded, taps on the image are
         * cleared and the delete icon is shown. Otherwise, the add icon is loaded and a tap opens
         * the picker or the upload notice. Listeners are reassigned on every bind because holders
         * are recycled.
         */
        public void bindPhoto(PhotoViewHolder holder, final int position) {
            if (mode == 1) {
                if (-1 == photos1.get(position).getId()) {
                    Glide.with(AtyRelationshipAuthentication.this)
                            .load(photos1.get(position).getImgsPic())
                            .into(holder.photoView);
                    holder.photoView.setOnClickListener(null);
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tiles are removed, then the entry at the bound position, and one
                            // tile is appended. For example, deleting index 1 of [u1, u2, tile]
                            // goes [u1, u2] to [u1] to [u1, tile].
                            for (int i = 0; i < photos1.size(); i++) {
                                if (-1 != photos1.get(i).getId()) {
                                    photos1.remove(i);
                                    i -= 1;
                                }
                            }
                            photos1.remove(position);
                            photos1.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                            photoAdapter1.notifyDataSetChanged();
                        }
                    });
                } else {
                    Glide.with(AtyRelationshipAuthentication.this)
                            .load(R.mipmap.add_gray1)
                            .into(holder.photoView);
                    holder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first tap while the flag is not "Y" shows the upload notice with
                            // the server's instructions and sets the flag. The next tap opens the
                            // picker. The flag lives in AppConfig.GlobalState and is read
                            // statically, so it outlasts this activity.
                            if ("Y".equals(AppConfig.GlobalState.NEED_HEAD_FLAG)) {
                                // The maximum is 4 minus the list size, and the size includes the
                                // tile. With only a tile (size 1), up to three images can be
                                // picked. With [u1, tile] (size 2), up to two can be picked,
                                // keeping the total at three.
                                com.lcw.library.imagepicker.ImagePicker.getInstance()
                                        .setTitle("选择图片")
                                        .showCamera(true)
                                        .showImage(true)
                                        .showVideo(false)
                                        .setSingleType(true)
                                        .setMaxCount(4 - photos1.size())
                                        .setImageLoader(new GlideLoader())
                                        .start(AtyRelationshipAuthentication.this, 10);
                            } else {
                                AppConfig.GlobalState.NEED_HEAD_FLAG = "Y";
                                new UploadNoticeDialog(AtyRelationshipAuthentication.this, "上传须知", instructions).show();
                            }
                        }
                    });
                    holder.deleteView.setVisibility(View.GONE);
                }
            } else if (mode == 2) {
                // Same as mode 1, but for photos2, photoAdapter2 and request code 11, which
                // onActivityResult routes to fileType 2.
                if (-1 == photos2.get(position).getId()) {
                    Glide.with(AtyRelationshipAuthentication.this)
                            .load(photos2.get(position).getImgsPic())
                            .into(holder.photoView);
                    holder.photoView.setOnClickListener(null);
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < photos2.size(); i++) {
                                if (-1 != photos2.get(i).getId()) {
                                    photos2.remove(i);
                                    i -= 1;
                                }
                            }
                            photos2.remove(position);
                            photos2.add(new IDandNameBean(R.mipmap.add_gray1, ""));
                            photoAdapter2.notifyDataSetChanged();
                        }
                    });
                } else {
                    Glide.with(AtyRelationshipAuthentication.this)
                            .load(R.mipmap.add_gray1)
                            .into(holder.photoView);
                    holder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("Y".equals(AppConfig.GlobalState.NEED_HEAD_FLAG)) {
                                com.lcw.library.imagepicker.ImagePicker.getInstance()
                                        .setTitle("选择图片")
                                        .showCamera(true)
                                        .showImage(true)
                                        .showVideo(false)
                                        .setSingleType(true)
                                        .setMaxCount(4 - photos2.size())
                                        .setImageLoader(new GlideLoader())
                                        .start(AtyRelationshipAuthentication.this, 11);
                            } else {
                                AppConfig.GlobalState.NEED_HEAD_FLAG = "Y";
                                new UploadNoticeDialog(AtyRelationshipAuthentication.this, "上传须知", instructions).show();
                            }
                        }
                    });
                    holder.deleteView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * This count also bounds the positions passed to bindPhoto, so it must follow the same
         * list that bindPhoto reads for each mode.
         */
        @Override
        public int getItemCount() {
            if (mode == 1) {
                return photos1.size();
            } else {
                return photos2.size();
            }
        }

        /**
         * photoView shows either an uploaded image or the add icon. deleteView is the remove
         * button, visible only on uploaded images.
         */
        class PhotoViewHolder extends RecyclerView.ViewHolder {
            ImageView photoView;
            ImageView deleteView;

            private PhotoViewHolder(View itemView) {
                super(itemView);
                photoView = (ImageView) itemView.findViewById(R.id.iv_icon);
                deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }
    }

    /**
     * 显示关系选择框
     */
    private void showRelationPicker(final TextView view, int mode) {
        // Mode 1 offers relationTypes and stores the picked id in relationType1 or relationType2,
        // depending on which choice view was passed. Mode 2 offers friendRelationTypes and stores
        // it in friendRelationType. In each mode, the picked name replaces the view's text.
        if (mode == 1) {
            pickerDialog.showWithCallback(AtyRelationshipAuthentication.this, relationTypes,
                    new IdNamePicker.SelectionCallback() {
                        @Override
                        public void onSelected(String id, String name) {
                            // The reference comparison works because onClick passes the field
                            // itself, not a looked-up copy.
                            if (view == relationChoice1) {
                                relationType1 = id;
                            } else if (view == relationChoice2) {
                                relationType2 = id;
                            }
                            view.setText(name);
                        }
                    });
        } else if (mode == 2) {
            pickerDialog.showWithCallback(AtyRelationshipAuthentication.this, friendRelationTypes,
                    new IdNamePicker.SelectionCallback() {
                        @Override
                        public void onSelected(String id, String name) {
                            friendRelationType = id;
                            view.setText(name);
                        }
                    });
        }
    }
}
