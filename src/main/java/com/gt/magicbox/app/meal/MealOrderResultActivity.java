/*
 * Confirms a successful meal purchase and routes back to the meal screen. onCreate takes the level
 * from the intent, asks AppManager to finish MealActivity, and calls getUser_2, which signs a
 * busId request, fetches the user, caches it and shows the formatted end time. The back key,
 * toolbar back and the back-to-index button all call goMealActivity, which opens MealActivity with
 * the current end time and level and then finishes this screen. If they fire before the response
 * arrives, those values are still an empty string and the intent's level.
 */
package com.gt.magicbox.app.meal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gt.magicbox.R;
import com.gt.magicbox.app.msg.UpdateUserInfoMsg;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.UserInfoBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observable.RetryWhenTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;

public class MealOrderResultActivity extends BaseActivity {
	@BindView(R.id.tv_meal_end_time)
	TextView tvMealEndTime;
	/**
	 * Empty until a response carries a usable end time, and passed on as the meal_end_time extra.
	 */
	private String myMealEndTime = "";
	private Unbinder unbinder;
	/**
	 * Starts as the intent's meal_level (0 if absent) and is replaced by the server's level on
	 * success.
	 */
	private int   myMealLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_order_result);
		unbinder = ButterKnife.bind(this);
		setToolBarTitle(getString(R.string.buy_meal_success));
		myMealLevel=getIntent().getIntExtra("meal_level",0);
		getUser_2();
		setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goMealActivity();
			}
		});

		AppManager.getInstance().finishActivity(MealActivity.class);
	}

	private void goMealActivity() {
		Intent intent = new Intent(this, MealActivity.class);
		intent.putExtra("meal_end_time", myMealEndTime);
		intent.putExtra("meal_level",myMealLevel);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	@OnClick({ R.id.bt_meal_view_older, R.id.bt_meal_back_index, R.id.tv_meal_call })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.bt_meal_view_older:
			startActivity(new Intent(this, MealOrderRecordDetailActivity.class));
			finish();
			break;
		case R.id.bt_meal_back_index:
			goMealActivity();
			break;
		case R.id.tv_meal_call:
			// Every dash is removed and the string trimmed before it becomes the tel: URI.
			callPhone(getString(R.string.customer_service_phone).replace("-", "").trim());
			break;
		}
	}

	public void callPhone(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri    data   = Uri.parse("tel:" + phoneNumber);
		intent.setData(data);
		// ACTION_DIAL only opens a dialer with the number filled in; if no app handles it,
		// startActivity throws and a toast is shown instead.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.getInstance().showToast("没有可用的电话app");
		}
	}


	/**
	 * Never calls super, so the back key always leads to MealActivity instead of just closing this
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		//屏蔽返回键
		goMealActivity();
	}
	private void getUser_2() {
		Observable.create(new ObservableOnSubscribe <Object[]>() {
			@Override
			public void subscribe(ObservableEmitter <Object[]> e) throws Exception {
				// The same sorted map is signed here and posted in flatMap, so the sign and the
				// request body come from one set of fields.
				Map <String, Object> postMap = new TreeMap <>();
				postMap.put("busId", HawkUtils.getHawkData("childBusId"));
				String code = GT_API_Utils.getYiJIanSign(postMap);
				// Sign and map travel as one Object[] that flatMap unpacks by index and casts
				// back.
				e.onNext(new Object[] { code, postMap });
				e.onComplete();
			}
		}).flatMap(new Function <Object[], ObservableSource <BaseResponse <UserInfoBean>>>() {
			@Override
			public ObservableSource <BaseResponse <UserInfoBean>> apply(Object[] objects) throws Exception {
				String              code    = (String) objects[0];
				Map <String, Object> postMap = (Map <String, Object>) objects[1];
				// The token is read from Hawk with an empty default; the retry (configured with
				// 3), destroy-binding and result-unwrapping transformers below wrap this call.
				Observable <BaseResponse <UserInfoBean>> observable = HttpCall.getApiService().getUser(code, Hawk.get("token", ""),
						postMap);
				return observable;
			}
		}).retryWhen(new RetryWhenTransformer(3).transformer()).compose(bindUtilDestroy())
		.compose(ResultTransformer.transformer())
		.subscribe(new BaseObserver <UserInfoBean>(false) {
			@Override
			public void onSuccess(UserInfoBean data) {
				Hawk.put("UserInfoBean", data);
				RxBus.get().post(new UpdateUserInfoMsg());

				// An empty or "0" end time leaves myMealEndTime as it was; otherwise Joda parses
				// it and only the yyyy-MM-dd date is kept.
				if (!TextUtils.isEmpty(data.getEndTime()) && !"0".equals(data.getEndTime())) {
					DateTime alterTime = new DateTime(data.getEndTime());
					myMealEndTime = alterTime.toString("yyyy-MM-dd");
				}
				tvMealEndTime.setText(myMealEndTime);
				myMealLevel=data.getLevel();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		});
	}

}
