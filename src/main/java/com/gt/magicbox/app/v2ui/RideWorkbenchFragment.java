/*
 * Drives a delivery rider's workbench screen: it loads order counts, tracks the device location
 * and shows live weather. deliveryOrder fetches the counts, caches them in Hawk under
 * "DeliveryBean" and fills the cards; the click handlers read that cache to pick which web page to
 * open. Once GPS is on and permission is granted, an AMap client reports fixes every 5000 ms. The
 * listener uploads a fix only while isGpsRequesting is false, and a 10-second timer clears that
 * flag, which limits uploads to one per tick. The first accepted fix saves the city under "city",
 * and gaodeWeatherApi needs that value before it can query the weather.
 */
package com.gt.magicbox.app.v2ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.bigman.wmzx.cardviewlibrary.library.CardView;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.app.MainAppActivity;
import com.gt.magicbox.app.helper.WeatherImageHelper;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.DeliveryBean;
import com.gt.magicbox.bean.v2.H5MenuApiBean;
import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.NewGpsUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.widget.PayTimeoutDialog;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Expects to be hosted by MainAppActivity and keeps a cast reference to it. The bound views become
 * unusable after onDestroyView, so asynchronous callbacks check them for null before touching
 * them.
 */
public class RideWorkbenchFragment extends BaseFragment {
	@BindView(R.id.fragmentStub)
	public ViewStub fragmentStub;
	@BindView(R.id.headerLayout)
	RelativeLayout headerLayout;
	@BindView(R.id.titleTextView)
	TextView titleTextView;
	/**
	 * 设置图标
	 */
	@BindView(R.id.iconSwitchVersion)
	ImageView iconSwitchVersion;
	/**
	 * 当前天气
	 */
	@BindView(R.id.rightTextView)
	TextView rightTextView;
	@BindView(R.id.orderTitle)
	TextView orderTitle;
	/**
	 * 天气图标
	 */
	@BindView(R.id.iconMore)
	ImageView iconMore;
	@BindView(R.id.rideContainer)
	RelativeLayout rideContainer;
	/**
	 * 第一张可以点击跳转到待接单的卡片
	 */
	@BindView(R.id.firstCardView)
	CardView firstCardView;
	/**
	 * 1个订单代接单
	 */
	@BindView(R.id.firstTopTextView)
	TextView firstTopTextView;
	/**
	 * 赚取更多收益
	 */
	@BindView(R.id.firstCenterTextView)
	TextView firstCenterTextView;
	/**
	 * 开始
	 */
	@BindView(R.id.firstBottomButton)
	Button firstBottomButton;
	/**
	 * 取货图标
	 */
	@BindView(R.id.firstRightImageView)
	ImageView firstRightImageView;
	/**
	 * 第二张可以点击跳转到配送中的卡片
	 */
	@BindView(R.id.secondCardView)
	CardView secondCardView;
	/**
	 * 您有2个订单进行中，尽快完成哦~
	 */
	@BindView(R.id.secondTopTextView)
	TextView secondTopTextView;
	/**
	 * 今日已经完成配送3单
	 */
	@BindView(R.id.secondCenterTextView)
	TextView secondCenterTextView;
	/**
	 * 查看更多
	 */
	@BindView(R.id.secondBottomButton)
	Button secondBottomButton;
	/**
	 * 取货图标
	 */
	@BindView(R.id.secondRightImageView)
	ImageView secondRightImageView;
	@BindView(R.id.scanCardView)
	CardView scanCardView;
	/**
	 * 扫码取货
	 */
	@BindView(R.id.scanTextView)
	TextView scanTextView;
	@BindView(R.id.scanImageView)
	ImageView scanImageView;
	@BindView(R.id.scanLayout)
	RelativeLayout scanLayout;
	@BindView(R.id.commissionTextView)
	TextView commissionTextView;
	@BindView(R.id.commissionImageView)
	ImageView commissionImageView;
	@BindView(R.id.commissionLayout)
	RelativeLayout commissionLayout;
	@BindView(R.id.commissionCardView)
	CardView commissionCardView;
	@BindView(R.id.iconRightArrow)
	ImageView iconRightArrow;
	@BindView(R.id.switchShopTextView)
	TextView switchShopTextView;
	@BindView(R.id.otherTextView)
	TextView otherTextView;
	@BindView(R.id.smartRefreshLayout)
	SmartRefreshLayout smartRefreshLayout;
	Unbinder unbinder;
	/**
	 * 高德地图相关参数
	 */
	public AMapLocationClient mLocationClient = null; //定位发起端
	/**
	 * The listener built in initGaodeLocation; it reads and sets isGpsRequesting to throttle
	 * uploads.
	 */
	public AMapLocationListener mLocationListener; //定位数据回调监听
	private MainAppActivity mActivity;
	/**
	 * The subscription to the 10-second timer. onDestroyView and onDestroy both dispose it so
	 * ticks stop once the view is gone.
	 */
	private Disposable mDisposable;
	/**
	 * Built in initView and handed to NewGpsUtils when the GPS provider is off, so initView must
	 * run before requestGpsLocation.
	 */
	private PayTimeoutDialog payTimeoutDialog;

	/**
	 * 是否发起天气提交
	 */
	private boolean isWeatherRequest = false;
	/**
	 * 是否正在上传GPS
	 */
	private boolean isGpsRequesting = false;

	public static RideWorkbenchFragment newInstance() {
		Bundle args = new Bundle();
		RideWorkbenchFragment fragment = new RideWorkbenchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means layout params from the fragment container are not
		// applied to the root.
		View v = inflater.inflate(R.layout.fragment_ride_workbench, null);
		// The cast throws if the host activity is not a MainAppActivity; mActivity is later used
		// to open the drawer.
		mActivity = (MainAppActivity) getActivity();
		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initView creates payTimeoutDialog, which requestGpsLocation may need. The
		// timer starts before location so isGpsRequesting is cleared on schedule.
		initView();
		gpsTimer();
		deliveryOrder();
		requestGpsLocation();
	}

	private void initView() {
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// A pull-to-refresh reloads the counts and retries the weather, but the weather
				// call returns early once a live result has already been shown.
				deliveryOrder();
				gaodeWeatherApi();
			}
		});

		payTimeoutDialog = new PayTimeoutDialog(getActivity(), "打开GPS定位服务", "需要打开GPS功能，开启精准定位", R.style.HttpRequestDialogStyle);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		if (mDisposable != null) {
			mDisposable.dispose();
		}
		// Stops periodic fixes and releases the client; nulling it keeps later code from reusing a
		// destroyed client.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
	}


	/**
	 * The stub is inflated only on the first call, because a ViewStub loses its parent once
	 * inflated. After that it is just made visible. currentFragment is not read, and a target that
	 * is already added is left as is.
	 */
	public void switchFragment(BaseFragment targetFragment, BaseFragment currentFragment) {
		if (fragmentStub == null) return;
		if (fragmentStub.getParent() != null) {
			fragmentStub.inflate();
		}
		fragmentStub.setVisibility(View.VISIBLE);
		//只有没Add过的Fragment才允许设置咯
		if (!targetFragment.isAdded()) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.container, targetFragment)
					.commit();

		}
	}

	@OnClick({R.id.firstCardView, R.id.secondCardView, R.id.scanLayout, R.id.commissionLayout, R.id.iconSwitchVersion, R.id.secondBottomButton, R.id.firstBottomButton})
	public void onViewClicked(View view) {
		// Only deliveryOrder fills this cache after a successful load. Until then it is null and
		// the card clicks open nothing.
		DeliveryBean bean = Hawk.get("DeliveryBean");

		switch (view.getId()) {
			case R.id.firstCardView:
			case R.id.firstBottomButton:
				//跳转到待接单
				if (bean != null) {
					jumpFunction(bean.getWaitOrderUrl(), "前往接单", "#ffffff");
				}
				break;
			case R.id.secondCardView:
			case R.id.secondBottomButton:
				//跳转到待配送
				if (bean != null) {
					jumpFunction(bean.getGoingOrderUrl(), "查看更多", "#ffffff");
				}
				break;
			case R.id.scanLayout:
				//跳转到扫码
				String androidJson = "{\"androidApi\":\"dfAndroidApp.openSwitchCamera('扫码取货','','扫不出来？试试手动输入')\",\"iosApi\":\"window.webkit.messageHandlers.scanQRCode.postMessage({style: 0,type: 0,bottomTitle: '扫不出来？试试手动输入',bottomFunction: 'inputManually',tip: '支持条形码、称重商品码、二维码扫码识别'})\",\"callbackUrl\":\"http://delivery.example/static/app/#/rider/scan?code=\"}";
				Gson gson = new Gson();
				final H5MenuApiBean h5MenuApiBean = gson.fromJson(androidJson, H5MenuApiBean.class);

				if (bean != null) {
					if (h5MenuApiBean != null) {
						h5MenuApiBean.setCallbackUrl(bean.getPickUrl());
						jumpFunction(bean.getPickUrl(), "扫码取货", "#ffffff", h5MenuApiBean);
					} else {
						jumpFunction(bean.getPickUrl(), "扫码取货", "#ffffff", null);
					}

				}
				break;
			case R.id.commissionLayout:
				//跳转到佣金
				if (bean != null) {
					jumpFunction(bean.getCommissionUrl(), "佣金", "#ffffff");
				}
				break;
			case R.id.iconSwitchVersion:
				// Opens the host activity's drawer instead of a web page.
				mActivity.openDrawer(true);
				break;
		}
	}

	private void jumpFunction(String url, String name, String themeColor) {
		jumpFunction(url, name, themeColor, null);
	}

	/**
	 * Wraps the target in an AppErpListBean with no saved WebView and starts AppWebActivity. An
	 * empty or null url shows a toast and starts nothing. The url extra is the simplified form
	 * from WebJsUtils, while the bean keeps the raw url.
	 */
	private void jumpFunction(String url, String name, String themeColor, H5MenuApiBean h5MenuApiBean) {
		AppErpListBean appErpListBean = new AppErpListBean();
		appErpListBean.setMoreUrl(url);
		appErpListBean.setName(name);
		appErpListBean.setThemeColor(themeColor);
		appErpListBean.setNeedSaveWebView(false);
		String url1 = appErpListBean.getMoreUrl();
		if (TextUtils.isEmpty(url1)) {
			BaseToast.getInstance().showToast(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), AppWebActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("AppErpListBean", appErpListBean);
		intent.putExtra("url", WebJsUtils.getInstance().getSimpleUrl(url1));

		if (h5MenuApiBean != null) {
			intent.putExtra("H5MenuApiBean", h5MenuApiBean);
		}

		startActivity(intent);
	}

	/**
	 * 控制后台，上传位置经度
	 * 上传位置
	 */
	private void deliveryLocation(double latitude, double longitude) {
		// TreeMap keeps keys in sorted order, so the signature is computed over a fixed ordering.
		// The same map is then sent as the request body, which lets the server rebuild the same
		// sign.
		TreeMap<String, Object> param = new TreeMap<>();
		param.put("latitude", latitude);
		param.put("longitude", longitude);
		param.put("userId", HawkUtils.getHawkData("childBusId"));
		String sign = GT_API_Utils.getYiJIanSign(param);
		// The no-data transformer is used because only success or failure matters here. The
		// request runs on the io scheduler and its callbacks return on the main thread.
		HttpCall.getApiService().deliveryLocation(sign, Hawk.get("token", ""), param).compose(ResultTransformer.transformerNoData())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						if (response != null) {
							if (titleTextView != null) {
							}
						}

					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}

					@Override
					public void onFailure(int code, String msg) {
						super.onFailure(code, msg);
					}
				});
	}

	/**
	 * 订单统计
	 */
	private void deliveryOrder() {
		// Sends the business id and the sub-account id ("childBusId"), both read from Hawk, signed
		// the same way as the location upload.
		TreeMap<String, Object> param = new TreeMap<>();
		param.put("busId", HawkUtils.getHawkData("busId"));
		param.put("userId", HawkUtils.getHawkData("childBusId"));
		String sign = GT_API_Utils.getYiJIanSign(param);
		HttpCall.getApiService().deliveryOrder(sign, Hawk.get("token", ""), param).compose(ResultTransformer.transformer())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<DeliveryBean>() {

					@Override
					public void onSuccess(DeliveryBean bean) {
						if (bean != null) {
							// Caching here feeds onViewClicked, so the card URLs always come from
							// the most recent successful load.
							Hawk.put("DeliveryBean", bean);
							if (smartRefreshLayout != null) {
								smartRefreshLayout.finishRefresh();
							}
							// Checking one view stands in for all three text views, since
							// ButterKnife binds and unbinds them together.
							if (firstTopTextView != null) {
								firstTopTextView.setText("门店有" + bean.getUnAcceptNum() + "个订单待接单");
								secondTopTextView.setText("您有" + bean.getIngNum() + "个订单进行中，尽快完成哦~");
								secondCenterTextView.setText("今天已完成配送" + bean.getFinishNum() + "单");
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						// Stops the refresh spinner on error and on failure too, so a failed pull
						// does not leave it running.
						if (smartRefreshLayout != null) {
							smartRefreshLayout.finishRefresh();
						}
						super.onError(e);
					}

					@Override
					public void onFailure(int code, String msg) {
						if (smartRefreshLayout != null) {
							smartRefreshLayout.finishRefresh();
						}
						super.onFailure(code, msg);
					}
				});
	}


	@Override
	public void onDestroy() {
		if (mDisposable != null) {
			mDisposable.dispose();
		}
		super.onDestroy();
	}

	/**
	 * 初始化高德地图的定位
	 */
	private void initGaodeLocation() {
		mLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation loc) {
				// A fix counts only when no upload happened since the last timer tick and the AMap
				// error code is 0. The flag is set even when the user is not logged in, so nothing
				// is attempted again until the next tick.
				if (!isGpsRequesting && loc != null && loc.getErrorCode() == 0) {
					isGpsRequesting = true;
					//每10秒只能发起一次定位，防止没必要的定位
					if (Hawk.get("isLogin", false)) {
						//回调上传经度纬度给后台定位
						deliveryLocation(loc.getLatitude(), loc.getLongitude());
						//保存定位所在城市
						if (!TextUtils.isEmpty(loc.getCity())) {
							// Saved only when non-empty, because gaodeWeatherApi skips the query
							// when "city" is empty.
							Hawk.put("city", loc.getCity());
						}
						if (switchShopTextView != null) {
							switchShopTextView.setText(loc.getAddress());
						}
						gaodeWeatherApi();
					}
				}

			}
		};

		// The listener is built first, but the client needs an application context, so nothing
		// starts when the fragment is detached.
		if (getActivity() == null) return;
		mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);//定位监听
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		// 设置定位间隔,单位毫秒,默认为2000ms，最低1000ms。
		mLocationOption.setInterval(5000);
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
		// 设置高德定位
		if (mLocationClient != null) {
			mLocationClient.setLocationOption(mLocationOption);
			// Stopping first means that a second call, such as a repeat permission grant, restarts
			// with the new options instead of running twice.
			mLocationClient.stopLocation();//停止定位
			// 此方法为每隔固定时间会发起一次定位请求
			mLocationClient.startLocation();
		}
	}

	/**
	 * 请求GPS定位权限
	 */
	public void requestGpsLocation() {
		// Runs only when the fragment is attached; getActivity() is not checked for null here.
		LocationManager etLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		boolean ok = etLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		LogUtils.d("app-gps ok=" + ok);
		if (ok) {
			// SDK_INT above 22 means API 23 or later, where ACCESS_FINE_LOCATION has to be granted
			// at runtime. Older devices start location straight away.
			if (Build.VERSION.SDK_INT > 22) {
				PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
						// 权限通过后的回调
						LogUtils.d("requestPermission permissionGranted");
						initGaodeLocation();
					}

					@Override
					public void permissionDenied(String[] permissions) {
						// 权限不通过的回调
						// 向用户进行一些说明，解释为什设置这个权限
						if (BaseToast.getInstance().showToast(getActivity(), "请开启GPS授权", Toast.LENGTH_LONG) != null) {
							// The toast is requested a second time to show it, and only when the
							// first call returned one.
							BaseToast.getInstance().showToast(getActivity(), "请开启GPS授权", Toast.LENGTH_LONG).show();
						}
					}
				}, Manifest.permission.ACCESS_FINE_LOCATION);
			} else {
				initGaodeLocation();
			}
		} else {
			//显示出一个弹出框，展示出GPS功能
			if (getActivity() != null) {
				// When the GPS provider is off, the location client is never created, so no
				// uploads or weather updates happen until this method is called again.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NewGpsUtils.showOpenGpsDialog(payTimeoutDialog, getActivity(), "请授权定位功能用来获取当前位置");
					}
				});
			}
		}
	}

	/**
	 * 请求高德天气实况信息
	 */
	private void gaodeWeatherApi() {
		// Despite the variable name, the value is the city name that the location listener saved.
		String cityGuid = Hawk.get("city", "");
		if (TextUtils.isEmpty(cityGuid)) return;
		// Set only after a live result has been shown. After that, every refresh or fix returns
		// here, and weather loads once per fragment instance.
		if (isWeatherRequest) return;
		//检索参数为城市和天气类型，实况天气为WEATHER_TYPE_LIVE、天气预报WEATHER_TYPE_FORECAST
		WeatherSearchQuery mquery = new WeatherSearchQuery(cityGuid, WeatherSearchQuery.WEATHER_TYPE_LIVE);
		WeatherSearch weatherSearch = new WeatherSearch(getActivity());
		weatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
			@Override
			public void onWeatherLiveSearched(LocalWeatherLiveResult result, int code) {
				// 实况天气信息
				if (code == 1000) {
					if (result != null && result.getLiveResult() != null) {
						LocalWeatherLive localWeatherLive = result.getLiveResult();
						if (rightTextView != null) {
							rightTextView.setText(localWeatherLive.getWeather() + "/" + localWeatherLive.getTemperature() + "℃");
							// The icon is chosen from the weather description text by
							// WeatherImageHelper. It is updated together with the text, behind the
							// same null check.
							iconMore.setImageResource(WeatherImageHelper.getWeatherRes(localWeatherLive.getWeather()));
						}
						isWeatherRequest = true;
					}
				}
			}

			@Override
			public void onWeatherForecastSearched(LocalWeatherForecastResult result, int code1) {

			}
		});
		weatherSearch.setQuery(mquery);
		weatherSearch.searchWeatherAsyn();
	}

	/**
	 * Observable实现定时器，定时发起检验事件
	 * 防止重复发起多次事件，定时器10秒
	 */
	private void gpsTimer() {
		// Emits the first value 10 seconds after subscribing and then every 10 seconds. The second
		// observeOn overrides the first, so onNext runs on the main thread, the same thread as the
		// location listener's UI work.
		Observable.interval(10, TimeUnit.SECONDS)
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						// 保存到成员变量中，以便在destroy的时候取消订阅
						mDisposable = disposable;
					}

					@Override
					public void onNext(Long aLong) {
						// Reopens the upload window. With fixes every 5000 ms and ticks every 10
						// s, about every second fix is uploaded.
						isGpsRequesting = false;
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});

	}

}
