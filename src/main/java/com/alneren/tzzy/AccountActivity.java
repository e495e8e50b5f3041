/*
 * Runs the account screen: Huawei ID sign-in and sign-out, the donation purchase, and the banner
 * ad for unpaid users. Clicks reach go(), which starts sign-in or sign-out or opens the about
 * screen. The sign-in and cashier screens report back through onActivityResult. The sign-in result
 * stores the account in Myapp's static fields, which onCreate later reads to restore the signed-in
 * view. A successful or already-owned purchase sets Myapp.userType to 1, hides the donate button,
 * clears the banner and writes the Auto flag. onResume re-checks paid status each time the screen
 * returns and expires banners after five minutes.
 */
package com.alneren.tzzy;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdLoader;
import app.listener.DefaultFailureListener;
import app.listener.AccountAdLoadListener;
import app.listener.AccountPurchaseQueryListener;
import app.listener.AccountUnbindListener;
import transform.AvatarTransformation;
import transform.BackgroundTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import app.toast.ToastUtil;

public class AccountActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to handle the result of the sign-in screen.
     */
    private static final int REQ_SIGN_IN = 1002;
    /**
     * Request code for the cashier result. startPurchase passes the literal 4002 rather than this
     * constant, so the two values must be kept equal.
     */
    private static final int REQ_DONATE = 4002;
    public ImageView headImage;
    public ImageView backImage;
    public ImageView loginButton;
    public ImageView donateButton;
    public TextView nickNameText;
    public TextView userContentText;
    public TextView donateContentText;
    /**
     * Assigned at the end of onCreate and used only when a purchase result arrives, which is
     * always after onCreate.
     */
    public SharedPreferences autoLoginPrefs;
    public ViewGroup bannerContainer;
    /**
     * Destroyed and set to null by onDestroy and onResume. A zero adLoadTime means there is no
     * load timestamp, and onResume's five-minute expiry check then skips the ad.
     */
    public TTNativeExpressAd bannerAd;
    public boolean donatePending = false;
    public long adLoadTime = 0L;

    /**
     * Requests both an ID token and an access token, then launches the sign-in screen for a
     * result. The outcome arrives in onActivityResult under REQ_SIGN_IN. The toast appears as soon
     * as the screen is launched, not when sign-in finishes.
     */
    public final void startSignIn() {
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setAccessToken().createParams();
        Intent signInIntent = HuaweiIdAuthManager.getService(this, authParams).getSignInIntent();
        startActivityForResult(signInIntent, REQ_SIGN_IN);
        ToastUtil.normal(this, "正在登录，请稍后", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires Myapp.huaweiAuthId to be set, because its open ID goes into the developer payload.
     * Price type 1 matches the owned-purchases query in onActivityResult, so that query can find
     * this product.
     */
    public final void startPurchase() {
        ToastUtil.info(this, "正在拉起华为收银台，请稍后！", Toast.LENGTH_SHORT).show();
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId("TZ_001");
        req.setPriceType(1);
        req.setDeveloperPayload("购买用户ID: " + Myapp.huaweiAuthId.getOpenId());
        Task<PurchaseIntentResult> task = Iap.getIapClient(this).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult purchaseIntentResult) {
                Status status = purchaseIntentResult.getStatus();
                // The cashier opens only through the status resolution. Its result returns to
                // onActivityResult with code 4002.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(AccountActivity.this, 4002);
                    } catch (IntentSender.SendIntentException exp) {
                        ToastUtil.normal(AccountActivity.this, "调用华为支付失败，请检查华为移动服务是否被启用", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.normal(AccountActivity.this, "调用华为支付失败，请检查华为移动服务是否被启用", Toast.LENGTH_SHORT).show();
                }
                // Re-enabled whether or not the cashier opened, because go() disables the donate
                // button when it is tapped.
                donateButton.setEnabled(true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                donateButton.setEnabled(true);
                ToastUtil.normal(AccountActivity.this, "调用华为支付失败，请检查华为移动服务是否被启用", Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                }
            }
        });

    }

    /**
     * Shared click handler for the login, donate and about views. The login button acts as a
     * toggle: if the nickname still shows the not-logged-in placeholder it signs in, and any other
     * text is taken to mean signed in, so it signs out.
     */
    public void go(View v) {
        int id = v.getId();
        if (id == R.id.login) {
            if ("未登录".equals(nickNameText.getText())) {
                ToastUtil.normal(this, "正在拉起登录，请稍后", Toast.LENGTH_SHORT).show();
                startSignIn();
            } else {
                ToastUtil.normal(this, "正在注销登录，请稍后", Toast.LENGTH_SHORT).show();
                HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setAccessToken().createParams();
                HuaweiIdAuthService service = HuaweiIdAuthManager.getService(this, authParams);
                Task<Void> signOutTask = service.signOut();
                // AccountUnbindListener receives this activity so it can act once sign-out
                // completes.
                signOutTask.addOnCompleteListener(new AccountUnbindListener(this));

            }

        } else if (id == R.id.donate) {
            // Disabled at once to block repeated taps. Unless the user has already paid, it stays
            // disabled until a purchase result path or onResume (for unpaid users) enables it
            // again.
            v.setEnabled(false);
            if (Myapp.authorized && Myapp.isPaidUser()) {
                ToastUtil.info(this, "亲，您已经打赏过了哦", Toast.LENGTH_SHORT).show();
                v.setEnabled(true);
            } else {
                // A donate tap by an unpaid user always runs sign-in again, even if already signed
                // in, after setting donatePending.
                donatePending = true;
                startSignIn();
            }
        } else if (id == R.id.about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in results end with the return below, so they never reach the donation branch.
        if (requestCode == REQ_SIGN_IN) {
            Task<AuthHuaweiId> task = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (task.isSuccessful()) {
                ToastUtil.info(this, "登录成功", Toast.LENGTH_SHORT).show();
                // The account is stored globally before the purchase query starts, so
                // AccountPurchaseQueryListener and later onCreate calls can read it.
                Myapp.huaweiAuthId = task.getResult();
                Myapp.authorized = true;
                String displayName = Myapp.huaweiAuthId.getDisplayName();
                // Queries purchases with the same price type 1 that startPurchase uses. The
                // success listener receives this activity so it can update the screen.
                OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
                ownedPurchasesReq.setPriceType(1);
                Task<OwnedPurchasesResult> accountBuyListTask = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
                accountBuyListTask.addOnSuccessListener(new AccountPurchaseQueryListener(this)).addOnFailureListener(new DefaultFailureListener());
                nickNameText.setText(Myapp.huaweiAuthId.getDisplayName());
                userContentText.setText("华为帐号：已登录");
                loginButton.setImageResource(R.drawable.signout);
                // Skips image loading when the avatar URI is empty. Otherwise the same avatar is
                // loaded twice: a background variant (argument 6) into backImage and an
                // avatar-transformed copy into headImage.
                if (!TextUtils.isEmpty(Myapp.huaweiAuthId.getAvatarUri().toString())) {
                    Glide.with(this)
                            .load(Myapp.huaweiAuthId.getAvatarUri())
                            .apply(RequestOptions.bitmapTransform(new BackgroundTransformation(6)))
                            .into(backImage);

                    Glide.with(this)
                            .load(Myapp.huaweiAuthId.getAvatarUri())
                            .apply(RequestOptions.bitmapTransform(new AvatarTransformation()))
                            .into(headImage);
                }

            } else {
                ToastUtil.normal(this, "登录失败,请重试！", Toast.LENGTH_SHORT).show();
                ApiException apiException = (ApiException) task.getException();
                apiException.getStatusCode();
            }
            return;
        } else if (requestCode == REQ_DONATE) {
            // A null intent means the cashier returned no data, so the button is re-enabled here
            // because no result code is available.
            if (data == null) {
                ToastUtil.normal(AccountActivity.this, "打赏异常", Toast.LENGTH_SHORT).show();
                donateButton.setEnabled(true);
                return;
            }
            int returnCode = data.getIntExtra("returnCode", 1);
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            purchaseResultInfo.getReturnCode();
            // Branches on the parsed return code. Success and already-owned both mark the user as
            // paid and drop the banner. Failed and cancelled re-enable the button. Any other code
            // leaves the button disabled until onResume.
            switch (purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    String originalJson = purchaseResultInfo.getInAppPurchaseData();
                    String signature = purchaseResultInfo.getInAppDataSignature();
                    ToastUtil.info(AccountActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                    Myapp.userType = 1;
                    donateContentText.setText("打赏情况：已打赏");
                    donateButton.setVisibility(View.GONE);
                    bannerContainer.removeAllViews();
                    // commit() writes to disk synchronously on the UI thread, so the flag is saved
                    // before the next step runs.
                    autoLoginPrefs.edit().putBoolean("Auto", true).commit();
                    break;
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    ToastUtil.info(this, "亲，您已经打赏过了哦", Toast.LENGTH_SHORT).show();
                    Myapp.userType = 1;
                    donateContentText.setText("打赏情况：已打赏");
                    donateButton.setVisibility(View.GONE);

                    // 移除banner容器与广告，确保界面更新
                    bannerContainer.removeAllViews();
                    autoLoginPrefs.edit().putBoolean("Auto", true).commit();

                    break;

                case OrderStatusCode.ORDER_STATE_FAILED:
                    ToastUtil.normal(AccountActivity.this, "打赏失败", Toast.LENGTH_SHORT).show();
                    donateButton.setEnabled(true);
                    break;
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    ToastUtil.normal(AccountActivity.this, "打赏已取消！", Toast.LENGTH_SHORT).show();
                    donateButton.setEnabled(true);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Binds the views, requests a banner only for unpaid users, and then rebuilds the signed-in
     * view from Myapp's static state. That state survives this activity being recreated.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        headImage = findViewById(R.id.h_head);
        backImage = findViewById(R.id.h_back);
        nickNameText = findViewById(R.id.nick_name);
        userContentText = findViewById(R.id.user_content);
        loginButton = findViewById(R.id.login);
        donateContentText = findViewById(R.id.donate_content);
        donateButton = findViewById(R.id.donate);
        bannerContainer = findViewById(R.id.account_banner);
        // The empty-container check stops a second banner from being stacked into a container that
        // already holds one.
        if (!Myapp.isPaidUser() && bannerContainer != null && bannerContainer.getChildCount() == 0) {
            AdLoader.showPooledBanner(AccountActivity.this, bannerContainer, new AccountAdLoadListener(this));
        }

        // Both conditions are needed: huaweiAuthId must be non-null before getDisplayName and
        // getAvatarUri are called on it.
        if (Myapp.huaweiAuthId != null && Myapp.authorized) {
            nickNameText.setText(Myapp.huaweiAuthId.getDisplayName());
            if (!TextUtils.isEmpty(Myapp.huaweiAuthId.getAvatarUri().toString())) {
                Glide.with(this)
                        .load(Myapp.huaweiAuthId.getAvatarUri())
                        .apply(RequestOptions.bitmapTransform(new BackgroundTransformation(6)))
                        .into(backImage);

                Glide.with(this)
                        .load(Myapp.huaweiAuthId.getAvatarUri())
                        .apply(RequestOptions.bitmapTransform(new AvatarTransformation()))
                        .into(headImage);

            }
            userContentText.setText("华为帐号：已登录");
            loginButton.setImageResource(R.drawable.signout);
            if (Myapp.isPaidUser()) {
                donateContentText.setText("打赏情况：已打赏");
                donateButton.setVisibility(View.GONE);
                // 免广：移除底部 Banner
                bannerContainer.removeAllViews();
            }
            else {
                donateContentText.setText("打赏情况：未打赏");
            }
        }
        // 初始化以供后续使用
        autoLoginPrefs = getSharedPreferences("AutoLogin", MODE_PRIVATE);



    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy(); // 销毁广告
            bannerAd = null;    // 清空引用
            adLoadTime = 0;   // 重置加载时间
        }

    }






    @Override
    public final void onResume() {
        super.onResume();
        // 付费用户立即移除 Banner 容器
        if (Myapp.isPaidUser()) {
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
                adLoadTime = 0;
            }
            bannerContainer.removeAllViews();
        } else {
            // Restores the donate button for unpaid users, including one left disabled by an
            // unhandled purchase result code.
            donateButton.setVisibility(View.VISIBLE);
            donateButton.setEnabled(true);
            if (bannerAd != null && adLoadTime > 0 && (System.currentTimeMillis() - adLoadTime) >= 300000L) {
                bannerAd.destroy();
                bannerAd = null;
                adLoadTime = 0;
                bannerContainer.removeAllViews();
            }
            // 恢复显示列表底部 Banner
            if (!Myapp.isPaidUser() && bannerContainer != null && bannerContainer.getChildCount() == 0) {
                AdLoader.showPooledBanner(AccountActivity.this, bannerContainer, new AccountAdLoadListener(this));
            }
        }
    }
}
