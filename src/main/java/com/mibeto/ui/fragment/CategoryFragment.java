/*
 * Shows a category screen with a menu list of top-level classes and a sticky-header grid of
 * sub-classes or recommended brands, and runs a QR scan flow from its header icon. The menu list
 * class_list and the grid list tempGoodsclassList are shared between the views and the network
 * callbacks: each callback edits its list, then tells its adapter. Tapping a menu row clears the
 * grid and refills it from either recommendClass or getGoodsClass(gc_id). The scan icon asks for
 * permissions and opens the scanner for a logged-in user. onActivityResult then sends the scanned
 * text to a store payment screen, or to checkUser and from there to registerUser.
 */
package com.mibeto.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mibeto.R;
import com.mibeto.adapter.category.CategoryAdapter;
import com.mibeto.adapter.category.MenuAdapter;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.HelpUserInfo;
import com.mibeto.module.category.GoodsClass;
import com.mibeto.module.category.GoodsClass2;
import com.mibeto.module.category.GoodsClass3;
import com.mibeto.module.category.GoodsClassEntity;
import com.mibeto.module.category.GoodsClassEntity2;
import com.mibeto.module.category.RecommendClass;
import com.mibeto.module.category.RecommendClassEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.base.BaseFragment;
import com.mibeto.ui.search.SearchActivity;
import com.mibeto.ui.LoginWanshan2Activity;
import com.mibeto.ui.me.MePaysActivity;
import com.mibeto.ui.me.MeApplyingActivity;
import com.mibeto.ui.support_system.help_center.JiFenzhifuActivity;
import com.mibeto.ui.support_system.scan.CaptureActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.StringUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryFragment extends BaseFragment{
    
    private ListView listView;
    /**
     * Menu rows. After each successful getGoodsClass() the first row is the local "-1" entry,
     * followed by the server's classes. MenuAdapter is built over this same list.
     */
    public List<GoodsClass> class_list = new ArrayList<>();
    /**
     * Created only in the top-level load callback, so it is null until the first menu reply. Rows
     * can't be tapped before then because the list has no adapter yet.
     */
    private MenuAdapter menuAdapter;


    private CategoryAdapter adapter;
    /**
     * Items shown in the grid. CategoryAdapter is given this same list, so the list is cleared and
     * filled in place rather than replaced. Both loaders append to it and then call
     * notifyDataSetChanged.
     */
    public List<GoodsClass3> tempGoodsclassList = new ArrayList<>();
    private RelativeLayout searchView;


    /**
     * Creates the fragment with an empty argument bundle. Nothing in this class reads the
     * arguments.
     */
    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catergory, null);        
        listView = view.findViewById(R.id.list_view);       
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing and notifying first empties the grid at once, so the reply for the new
                // row is not appended to the previous row's items.
                tempGoodsclassList.clear();
                adapter.notifyDataSetChanged();                
                menuAdapter.setBoderView(position);
                // A row with an empty gc_id starts no load and leaves the grid empty. The local
                // "-1" row reloads brands, and any other row loads that class's children.
                if (class_list != null && class_list.get(position) != null && !TextUtils.isEmpty(class_list.get(position).gc_id)) {
                    if (class_list.get(position).gc_id.equals("-1")) {
                        recommendClass();
                    } else {
                        getGoodsClass(class_list.get(position).gc_id);
                    }
                }
            }
        });

        StickyGridHeadersGridView gridView = view.findViewById(R.id.category_gridview);       
        // A recreated view loads the brands again, so the last view's items go first.
        tempGoodsclassList.clear();
        // The adapter must exist before the two loads below, because their callbacks call
        // adapter.notifyDataSetChanged.
        adapter = new CategoryAdapter(getActivity(), tempGoodsclassList);
        gridView.setAdapter(adapter);
        
        searchView = view.findViewById(R.id.home_search_rl);
        searchView.setOnClickListener(this);
        view.findViewById(R.id.home_message_iv1).setOnClickListener(this);
        // Both loads run together: one fills the menu and the other fills the grid with brands.
        // The grid therefore starts with the same content that the menu's first row loads.
        getGoodsClass();// 商品分类
        recommendClass();// 品牌分类
        
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is handled: request code 200 comes from permissionSuccess. The
        // login result (100) and cancelled scans fall through with no action.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            try {
                String code = data.getStringExtra("STRING_EXTRA");
                if (!TextUtils.isEmpty(code)) {
                    // Splits on a literal '|'. For example "store_id|K|x|N" gives ["store_id",
                    // "K", "x", "N"]: K is decrypted into the payment key and N is passed on as
                    // OBJECT_EXTRA.
                    String[] codeShop = code.split("\\|");
                    if (codeShop[0].equals("store_id")) {// 扫码支付
                        String keyCode = StringUtils.desDecrypt(codeShop[1]);
                        // An empty decrypt result gets the same "only this app's codes" dialog as
                        // every other rejected scan.
                        if (!TextUtils.isEmpty(keyCode)) {
                            Intent intent = new Intent(getActivity(), JiFenzhifuActivity.class);
                            intent.putExtra("STRING_EXTRA", keyCode);
                            intent.putExtra("OBJECT_EXTRA", codeShop[3]);
                            startActivity(intent);
                        } else {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show("只能扫" + getString(R.string.app_name) + "内二维码");
                        }
                    } else {
                        // Takes everything after the first "code=", e.g. "...?code=AbC" gives
                        // "AbC". Without "code=" it is empty, which decrypts to nothing.
                        String referrerCode = code.contains("code=") ? code.substring(code.indexOf("code=") + 5, code.length()) : "";
                        // An empty referrerCode also ends here, and its empty result takes the
                        // dialog branch below.
                        String keyCode = StringUtils.desDecrypt(referrerCode);
                        if (!TextUtils.isEmpty(keyCode)) {
                            // The decrypted referrer key goes to checkUser, which holds it in case
                            // registration follows.
                            checkUser(keyCode);// 检查用户
                        } else {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show("只能扫" + getString(R.string.app_name) + "内二维码");
                        }
                    }
                } else {
                    // Reached when the scanner returned empty text.
                    HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                    messagesDialog.show("只能扫" + getString(R.string.app_name) + "内二维码");
                }
            } catch (Exception e) {
                // A store code with too few fields is not one of ours either.
                e.printStackTrace();
                // Any exception while parsing, including a missing result intent, ends in the same
                // dialog.
                HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                messagesDialog.show("只能扫" + getString(R.string.app_name) + "内二维码");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_search_rl:
                // The search bar opens SearchActivity.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.home_message_iv1:
                // Asks for camera and storage permissions with request code 1; permissionSuccess
                // handles that code.
                requestPermission(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                break;
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        switch (requestCode) {
            case 1:
                // A logged-in user goes to the scanner with code 200, whose result
                // onActivityResult reads. Otherwise the login screen opens with code 100, which
                // onActivityResult ignores, so the user taps scan again after logging in.
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, 200);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }

    /**
     * Loads the top-level menu. Each successful call replaces class_list with the local entry
     * plus the full server list.
     */
    public void getGoodsClass() {
        Call<BaseObjectType<GoodsClassEntity>> call = NetworkRequest.getInstance().goodsClass();
        call.enqueue(new ProgressRequestCallback<BaseObjectType<GoodsClassEntity>>(getActivity(), getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GoodsClassEntity>> call, Response<BaseObjectType<GoodsClassEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<GoodsClassEntity> entity = response.body();
                    if (entity != null) {
                        // Only code "200" changes the menu. "-1" shows the server error, and any
                        // other code is ignored.
                        if (TextUtils.equals(entity.code, "200")) {
                            GoodsClass goodsClass = new GoodsClass();
                            // "-1" is the marker that the item click listener checks to call
                            // recommendClass instead of getGoodsClass(gc_id).
                            goodsClass.gc_id = "-1";
                            goodsClass.gc_name = "为你推荐";
                            // Clearing before adding keeps exactly one local entry even when this
                            // load runs more than once.
                            class_list.clear();
                            class_list.add(goodsClass);
                            class_list.addAll(entity.datas.class_list);
                            // A new MenuAdapter is built and set on each success.
                            menuAdapter = new MenuAdapter(getActivity(), class_list);
                            listView.setAdapter(menuAdapter);

                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }

            // A failed request leaves the menu as it was and shows no message.
            @Override
            public void onFailureCallback(Call<BaseObjectType<GoodsClassEntity>> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the children of one top-level class and appends them to the grid list. It doesn't
     * clear the list itself; the item click listener does that before calling it.
     */
    public void getGoodsClass(String gc_id) {
        Call<BaseObjectType<GoodsClassEntity2>> call = NetworkRequest.getInstance().goodsClass(gc_id);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<GoodsClassEntity2>>(getActivity(), getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<GoodsClassEntity2>> call, Response<BaseObjectType<GoodsClassEntity2>> response) {
                if (response.body() != null) {
                    BaseObjectType<GoodsClassEntity2> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // Flattens two levels. Every third-level item is taken out of its
                            // second-level parent and tagged with that parent's name and id. For
                            // example, a parent "A" with children x and y adds x and y, each with
                            // gcParentName "A" and A's gc_id as gcParentId.
                            for (GoodsClass2 goodsClass2 : entity.getObject().class_list) {
                                for (GoodsClass3 goodsClass3 : goodsClass2.child) {
                                    goodsClass3.gcParentName = goodsClass2.gc_name;
                                    goodsClass3.gcParentId = goodsClass2.gc_id;
                                    tempGoodsclassList.add(goodsClass3);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }

            // On failure the grid keeps whatever it held, which after a menu tap is nothing.
            @Override
            public void onFailureCallback(Call<BaseObjectType<GoodsClassEntity2>> call, Throwable t) {

            }
        });
    }
    
    /**
     * Builds grid items from the recommended brand list and appends them. All of them share parent
     * id -1 and one fixed group name. Like getGoodsClass(gc_id), it does not clear the list
     * itself.
     */
    public void recommendClass() {
        Call<BaseObjectType<RecommendClassEntity>> call = NetworkRequest.getInstance().recommendClass();
        call.enqueue(new ProgressRequestCallback<BaseObjectType<RecommendClassEntity>>(getActivity()) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<RecommendClassEntity>> call, Response<BaseObjectType<RecommendClassEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<RecommendClassEntity> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // Each brand becomes one grid item: its picture, id and name fill
                            // categoryImage, gc_id and gc_name.
                            for (RecommendClass brand : entity.getObject().brand_list) {
                                GoodsClass3 goodsClass3 = new GoodsClass3();
                                goodsClass3.gcParentId = -1L;
                                goodsClass3.gcParentName = "品牌推荐";
                                goodsClass3.categoryImage = brand.brand_pic;
                                goodsClass3.gc_id = brand.brand_id;
                                goodsClass3.gc_name = brand.brand_name;
                                tempGoodsclassList.add(goodsClass3);
                            }                            
                            adapter.notifyDataSetChanged();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }

            // A failed brand load leaves the grid unchanged and silent.
            @Override
            public void onFailureCallback(Call<BaseObjectType<RecommendClassEntity>> call, Throwable t) {

            }
        });
    }

    /**
     * Checks the logged-in user's state by user key. memberId, the referrer key from the scan, is
     * not sent here. It is used only when the reply is 103 and the user taps the dialog, which
     * passes it to registerUser.
     */
    public void checkUser(final String memberId) {
        Call<BaseObjectType<HelpUserInfo>> call = NetworkRequest.getInstance().checkUser(AccountManagerUtils.getInstance().getUserkey());
        call.enqueue(new ProgressRequestCallback<BaseObjectType<HelpUserInfo>>(getActivity(), getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<HelpUserInfo>> call, Response<BaseObjectType<HelpUserInfo>> response) {
                if (response.body() != null) {
                    BaseObjectType<HelpUserInfo> entity = response.body();
                    if (entity != null) {
                        // The branches test error_code before code. A reply whose error_code
                        // matches a listed value is handled there even if its code is "-1".
                        if (TextUtils.equals(entity.error_code, "0")) {// 已是会员
                            // Stores the returned member data in the account manager before saying
                            // the user is already a member. Tapping the dialog opens
                            // MeApplyingActivity.
                            AccountManagerUtils.getInstance().setHelp_user(entity.datas);
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show("您已是会员");
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), MeApplyingActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else if (TextUtils.equals(entity.error_code, "101")) {
                            // For 101, 102, 106, 107 and 108 only the server's msg is shown, and
                            // the tap listener does nothing.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else if (TextUtils.equals(entity.error_code, "102")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else if (TextUtils.equals(entity.error_code, "103")) {
                            // 103 is the one case that registers the user under the scanned
                            // referrer.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {// 去注册
                                    registerUser(memberId);// 推荐人
                                }
                            });
                        } else if (TextUtils.equals(entity.error_code, "104")) {
                            // 104 opens MePaysActivity on tap.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), MePaysActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else if (TextUtils.equals(entity.error_code, "105")) {
                            // 105 opens LoginWanshan2Activity on tap.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), LoginWanshan2Activity.class);
                                    startActivity(intent);
                                }
                            });
                        } else if (TextUtils.equals(entity.error_code, "106")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        } else if (TextUtils.equals(entity.error_code, "107")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        } else if (TextUtils.equals(entity.error_code, "108")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.getError());
                        } else {
                            // Any other reply shows msg with a listener that does nothing.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                }
            }

            // A failed check shows nothing and keeps memberId unused.
            @Override
            public void onFailureCallback(Call<BaseObjectType<HelpUserInfo>> call, Throwable t) {

            }
        });
    }

    // 注册用户
    public void registerUser(final String pid) {
        // Sends the user key with the referrer key pid. error_code "0" leads to MePaysActivity on
        // tap, and any other value shows the server's msg.
        Call<BaseObjectType> call = NetworkRequest.getInstance().registerUser(AccountManagerUtils.getInstance().getUserkey(), pid);
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(getActivity(), getString(R.string.loading_1)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() != null) {
                    BaseObjectType entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.error_code, "0")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show("邀请成功，去成为会员");
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), MePaysActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {                            
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            // A failed registration shows no message.
            @Override
            public void onFailureCallback(Call<BaseObjectType> call, Throwable t) {

            }
        });
    }
    
}
