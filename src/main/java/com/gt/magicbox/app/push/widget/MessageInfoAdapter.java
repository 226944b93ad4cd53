/*
 * Shows a list of pushed messages as cards in a RecyclerView, choosing one of four card layouts
 * for each message. For each position, getType reads the "type" field from the message's extras
 * JSON, and getTemplate parses its "template" field with Gson into the matching
 * Template1–Template4 bean. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder copies the bean into the holder's views. Cards with a link open AppWebActivity
 * on tap, titled with the industryName set by the caller. The list reference passed in is kept,
 * not copied, and addAll and clear change it in place.
 */
package com.gt.magicbox.app.push.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gt.magicbox.R;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.bean.MessageInfoBean;
import com.gt.magicbox.bean.Template1;
import com.gt.magicbox.bean.Template2;
import com.gt.magicbox.bean.Template3;
import com.gt.magicbox.bean.Template4;
import com.gt.magicbox.order.JudgeTimeUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.RegexUtils;
import com.gt.magicbox.utils.commonutil.TimeUtils;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MessageInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * These are the values of the extras "type" field. Any other value, or a type that cannot be
	 * read, gets an empty placeholder row.
	 */
	public static final int TYPE_TEMPLATE_1 = 1;
	public static final int TYPE_TEMPLATE_2 = 2;
	public static final int TYPE_TEMPLATE_3 = 3;
	public static final int TYPE_TEMPLATE_4 = 4;
	private            Context              context;
	private            List<MessageInfoBean> dataList;
	private            OnItemClickListener  onItemClickListener;
	/**
	 * Passed as the page title to AppWebActivity when a card is tapped; it stays empty until
	 * setIndustryName is called.
	 */
	private            String               industryName = "";

	public MessageInfoAdapter(List<MessageInfoBean> dataList, Context context, OnItemClickListener onItemClickListener) {
		this.dataList = dataList;
		this.context = context;
		this.onItemClickListener = onItemClickListener;
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View     view;
		RecyclerView.ViewHolder viewHolder = null;
		// viewType comes from getItemViewType, so it is the parsed "type" of the message, or -1
		// when that could not be read.
		switch (viewType) {
			case TYPE_TEMPLATE_1:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_1, parent, false);
				viewHolder = new Template1Holder(view);
				break;
			case TYPE_TEMPLATE_2:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_2, parent, false);
				viewHolder = new Template2Holder(view);
				break;
			case TYPE_TEMPLATE_3:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_3, parent, false);
				viewHolder = new Template3Holder(view);
				break;
			case TYPE_TEMPLATE_4:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_4, parent, false);
				viewHolder = new Template4Holder(view);
				break;
			default:
				// Unknown types get a bare, empty View, so the list keeps a row for the message
				// without showing anything.
				view = new View(context);
				viewHolder = new EmptyHolder(view);
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Holders are told apart by class rather than by view type. Each branch reparses the
		// message extras into its own bean and skips all view updates when that bean is null.
		if (holder instanceof Template1Holder) {
			final Template1Holder templateHolder = (Template1Holder) holder;
			final Template1       model          = (Template1) getTemplate(position, Template1.class);
			if (model != null) {
				templateHolder.title.setText(model.getTitle());
				templateHolder.subtitle.setText(model.getSubtitle());

				// The rating and comment blocks are only filled when the message carries them. The
				// same icon count drives the stars and, as text, the number beside them.
				if (model.getCommentLevel() != null) {
					templateHolder.ratingKey.setText(model.getCommentLevel().getTitle());
					// 评级星星
					templateHolder.ratingBar.setRating((float) model.getCommentLevel().getIconCount());
					// 基础分数
					templateHolder.ratingValue.setText(model.getCommentLevel().getIconCount() + "");
				}
				if (model.getComment() != null) {
					templateHolder.commentKey.setText(model.getComment().getTitle());
					templateHolder.commentValue.setText(model.getComment().getValue());
				}
				setTime(templateHolder.timeTitle, model.getPushTime());
				String intentUrl = model.getUrl();
				// Only a non-empty link is passed through WebJsUtils.urlLevel. An empty or null
				// one stays so, which makes setBottomAndItemClick hide the footer and drop the tap
				// handler.
				if (!TextUtils.isEmpty(intentUrl)) {
					intentUrl = WebJsUtils.getInstance().urlLevel(context, intentUrl);
				}
				setBottomAndItemClick(templateHolder.lookInfoTextView, model.getUrlTitle(), intentUrl, templateHolder.itemView, templateHolder.moreLayout, templateHolder.bottomDivideLine);
			}
		} else if (holder instanceof Template3Holder) {
			final Template3Holder templateHolder = (Template3Holder) holder;
			final Template3       model          = (Template3) getTemplate(position, Template3.class);
			if (model != null) {
				setTime(templateHolder.timeTitle, model.getPushTime());
				templateHolder.title.setText(model.getTitle());
				if (!TextUtils.isEmpty(model.getTitle())) {
					templateHolder.title.setVisibility(View.VISIBLE);
					templateHolder.title.setText(model.getTitle());
				} else {
					templateHolder.title.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(model.getSubtitle())) {
					templateHolder.subtitle.setVisibility(View.VISIBLE);
					templateHolder.subtitle.setText(model.getSubtitle());
				} else {
					templateHolder.subtitle.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(model.getSubContent())) {
					templateHolder.subContent.setVisibility(View.VISIBLE);
					templateHolder.subContent.setText(model.getSubContent());
				} else {
					templateHolder.subContent.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(model.getSubRemove())) {
					// The first character is shown as the unit and the rest as the struck-through
					// value, e.g. "¥12.50" gives "¥" and "12.50". If RegexUtils.isNumeric accepts
					// the first character, there is no unit and the whole text is the value.
					String subRemoveUnit = model.getSubRemove().substring(0, 1);
					String subRemove     = model.getSubRemove().substring(1, model.getSubRemove().length());
					templateHolder.subRemoveUnit.setVisibility(View.VISIBLE);
					templateHolder.subRemove.setVisibility(View.VISIBLE);
					if (!RegexUtils.isNumeric(subRemoveUnit)) {
						templateHolder.subRemoveUnit.setText(subRemoveUnit);
						templateHolder.subRemove.setText(subRemove);
					} else {
						templateHolder.subRemoveUnit.setText("");
						templateHolder.subRemove.setText(model.getSubRemove());
					}
				} else {
					templateHolder.subRemoveUnit.setVisibility(View.GONE);
					templateHolder.subRemove.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(model.getRemind())) {
					templateHolder.remind.setVisibility(View.VISIBLE);
					templateHolder.remind.setText(model.getRemind());
				} else {
					templateHolder.remind.setVisibility(View.GONE);
				}
				// 设置中划线（删除线）
				templateHolder.subRemove.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// A new layout manager and Item3KeyValueAdapter are made on every bind, so the
				// nested list shows the current message's contents even when the holder is
				// recycled.
				LinearLayoutManager layoutManager = new LinearLayoutManager(context);
				layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				templateHolder.kvRecyclerView.setLayoutManager(layoutManager);
				Item3KeyValueAdapter mAdapter = new Item3KeyValueAdapter(context, model.getContents());
				templateHolder.kvRecyclerView.setAdapter(mAdapter);
				String intentUrl = model.getUrl();
				if (!TextUtils.isEmpty(intentUrl)) {
					intentUrl = WebJsUtils.getInstance().urlLevel(context, intentUrl);
					// The resolved link is written back into the bean, so the click handler below
					// reads the resolved value through model.getUrl().
					model.setUrl(intentUrl);
				}
				templateHolder.lookInfoTextView.setText(model.getUrlTitle());
				if (!TextUtils.isEmpty(model.getUrl())) {
					templateHolder.bottomDivideLine.setVisibility(View.VISIBLE);
					templateHolder.urlLayout.setVisibility(View.VISIBLE);
					templateHolder.itemView.setEnabled(true);
					templateHolder.kvRecyclerView.setEnabled(false);
					templateHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The else branch below keeps this listener and only disables the
							// card. The visibility check therefore makes a card whose footer is
							// hidden open nothing.
							if (templateHolder.urlLayout.getVisibility() == View.VISIBLE) {
								Intent intent = new Intent(context, AppWebActivity.class);
								// The same three extras, with type 2, are sent from every card
								// type's click handler.
								intent.putExtra("type", 2);
								intent.putExtra("title", industryName);
								intent.putExtra("url", model.getUrl());
								context.startActivity(intent);
							}
						}
					});
				} else {
					templateHolder.bottomDivideLine.setVisibility(View.GONE);
					templateHolder.urlLayout.setVisibility(View.GONE);
					templateHolder.itemView.setEnabled(false);
				}
			}
		} else if (holder instanceof Template2Holder) {
			// A plain text card: this holder has no link, footer or click handler to set.
			Template2Holder templateHolder = (Template2Holder) holder;
			Template2       model          = (Template2) getTemplate(position, Template2.class);
			if (model != null) {
				setTime(templateHolder.timeTitle, model.getPushTime());
				templateHolder.title.setText(model.getTitle());
				templateHolder.subtitle.setText(model.getSubtitle());
				templateHolder.content.setText(model.getContent());
			}
		} else if (holder instanceof Template4Holder) {
			Template4Holder templateHolder = (Template4Holder) holder;
			final Template4 model          = (Template4) getTemplate(position, Template4.class);
			if (model != null) {
				setTime(templateHolder.timeTitle, model.getPushTime());
				if (!TextUtils.isEmpty(model.getTitle())) {
					templateHolder.title.setVisibility(View.VISIBLE);
					templateHolder.title.setText(model.getTitle());
				} else {
					templateHolder.title.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(model.getSubtitle())) {
					templateHolder.subtitle.setVisibility(View.VISIBLE);
					templateHolder.subtitle.setText(model.getSubtitle());
				} else {
					templateHolder.subtitle.setVisibility(View.GONE);
				}
				LinearLayoutManager layoutManager = new LinearLayoutManager(context);
				layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				templateHolder.kvRecyclerView.setLayoutManager(layoutManager);
				Item4KeyValueAdapter mAdapter = new Item4KeyValueAdapter(context, model.getContents());
				templateHolder.kvRecyclerView.setAdapter(mAdapter);

				String intentUrl = model.getUrl();
				if (!TextUtils.isEmpty(intentUrl)) {
					// Template 4 links go through the three-argument urlLevel with 0, unlike
					// templates 1 and 3.
					intentUrl = WebJsUtils.getInstance().urlLevel(context, intentUrl, 0);
					model.setUrl(intentUrl);
				}
				templateHolder.lookInfoTextView.setText(model.getUrlTitle());
				if (!TextUtils.isEmpty(model.getUrl())) {
					templateHolder.bottomDivideLine.setVisibility(View.VISIBLE);
					templateHolder.urlLayout.setVisibility(View.VISIBLE);
					templateHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, AppWebActivity.class);
							// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is
							// not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("type", 2);
							intent.putExtra("title", industryName);
							intent.putExtra("url", model.getUrl());
							context.startActivity(intent);
						}
					});
				} else {
					// Clearing the listener matters because holders are recycled. A card that
					// earlier showed a linked message would otherwise still open that old link.
					templateHolder.itemView.setOnClickListener(null);
					templateHolder.bottomDivideLine.setVisibility(View.GONE);
					templateHolder.urlLayout.setVisibility(View.GONE);
				}
			}
		}
		// Only the last row gets an extra bottom margin of R.dimen.dp_10; with 5 messages, that is
		// position 4. A row whose view has no layout params yet is left as it is.
		if (dataList.size() > 0 && (position == dataList.size() - 1)) {
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
			if (null == layoutParams) {
				return;
			}
			layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.dp_10);
			holder.itemView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Footer logic for template 1 cards. A non-empty link shows the divider and moreLayout and
	 * makes the whole card open the link. An empty or null link hides both and removes any earlier
	 * handler, since the holder may be reused.
	 */
	private void setBottomAndItemClick(TextView lookInfoTextView, String lookInfoText, final String intentUrl, View itemView, RelativeLayout moreLayout, View bottomDivideLine) {
		lookInfoTextView.setText(lookInfoText);
		if (!TextUtils.isEmpty(intentUrl)) {
			bottomDivideLine.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AppWebActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", 2);
					intent.putExtra("title", industryName);
					// intentUrl is a final parameter, so the anonymous listener can capture it.
					intent.putExtra("url", intentUrl);
					context.startActivity(intent);
				}
			});
		} else {
			itemView.setOnClickListener(null);
			bottomDivideLine.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows only hour and minute for a push on today's date, and otherwise the year, month and day
	 * with the characters 年, 月 and 日 followed by HH:mm, in the default locale. If formatting
	 * throws, the exception is logged and the raw millisecond value is shown instead.
	 */
	private void setTime(TextView timeTitle, long pushTime) {
		try {
			if (JudgeTimeUtils.isSameDate(System.currentTimeMillis(), pushTime)) {
				// 今日： 时：分
				timeTitle.setText(TimeUtils.millis2String(pushTime, new SimpleDateFormat("HH:mm", Locale.getDefault())));
			} else {
				timeTitle.setText(TimeUtils.millis2String(pushTime, new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())));
			}
		} catch (Exception e) {
			LogUtils.e(e);
			timeTitle.setText(pushTime + "");
		}
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Delegates to getType, so the view type is whatever integer the message's "type" field
		// holds, or -1 if that field is missing or not a number.
		return getType(position);
	}

	/**
	 * Views of item_template_1. ButterKnife.bind fills the fields through
	 * MessageInfoAdapter$Template1Holder_ViewBinding, which assigns them directly, so they must
	 * not be private.
	 */
	class Template1Holder extends RecyclerView.ViewHolder {
		@BindView(R.id.timeTitle)
		TextView          timeTitle;
		@BindView(R.id.title)
		TextView          title;
		@BindView(R.id.subtitle)
		TextView          subtitle;
		// 商家评分key
		@BindView(R.id.ratingKey)
		TextView          ratingKey;
		@BindView(R.id.commentKey)
		TextView          commentKey;
		@BindView(R.id.commentValue)
		TextView          commentValue;
		@BindView(R.id.bottomDivideLine)
		View              bottomDivideLine;
		@BindView(R.id.lookInfoTextView)
		TextView          lookInfoTextView;
		@BindView(R.id.moreLayout)
		RelativeLayout    moreLayout;
		@BindView(R.id.cardView)
		CardView          cardView;
		@BindView(R.id.ratingBar)
		SimpleRatingBar   ratingBar;
		// 实际分数
		@BindView(R.id.ratingValue)
		TextView          ratingValue;

		public Template1Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Views of item_template_2, filled by ButterKnife.bind through
	 * MessageInfoAdapter$Template2Holder_ViewBinding. The fields stay non-private because that
	 * class assigns them directly.
	 */
	class Template2Holder extends RecyclerView.ViewHolder {
		@BindView(R.id.timeTitle)
		TextView timeTitle;
		@BindView(R.id.title)
		TextView title;
		@BindView(R.id.subtitle)
		TextView subtitle;
		@BindView(R.id.content)
		TextView content;
		@BindView(R.id.cardView)
		CardView cardView;

		public Template2Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Views of item_template_3, including the nested key–value list and the struck-through amount
	 * with its unit, filled through MessageInfoAdapter$Template3Holder_ViewBinding.
	 */
	class Template3Holder extends RecyclerView.ViewHolder {
		@BindView(R.id.timeTitle)
		TextView          timeTitle;
		@BindView(R.id.title)
		TextView          title;
		@BindView(R.id.subtitle)
		TextView          subtitle;
		@BindView(R.id.subContent)
		TextView          subContent;
		@BindView(R.id.subRemove)
		TextView          subRemove;
		@BindView(R.id.subContentLayout)
		RelativeLayout    subContentLayout;
		@BindView(R.id.kvRecyclerView)
		RecyclerView      kvRecyclerView;
		@BindView(R.id.bottomDivideLine)
		View              bottomDivideLine;
		@BindView(R.id.lookInfoTextView)
		TextView          lookInfoTextView;
		@BindView(R.id.cardView)
		CardView          cardView;
		@BindView(R.id.subRemoveUnit)
		TextView          subRemoveUnit;
		@BindView(R.id.urlLayout)
		RelativeLayout    urlLayout;
		@BindView(R.id.remind)
		TextView          remind;

		public Template3Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Views of item_template_4, filled through MessageInfoAdapter$Template4Holder_ViewBinding; the
	 * layout has the same link footer as template 3 but no amount fields.
	 */
	class Template4Holder extends RecyclerView.ViewHolder {

		@BindView(R.id.timeTitle)
		TextView          timeTitle;
		@BindView(R.id.title)
		TextView          title;
		@BindView(R.id.subtitle)
		TextView          subtitle;
		@BindView(R.id.kvRecyclerView)
		RecyclerView      kvRecyclerView;
		@BindView(R.id.bottomDivideLine)
		View              bottomDivideLine;
		@BindView(R.id.lookInfoTextView)
		TextView          lookInfoTextView;
		@BindView(R.id.cardView)
		CardView          cardView;
		@BindView(R.id.urlLayout)
		RelativeLayout    urlLayout;

		public Template4Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Holder for types outside 1–4. onBindViewHolder fills nothing in it.
	 */
	class EmptyHolder extends RecyclerView.ViewHolder {

		public EmptyHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Parses the message extras as JSON, takes the "template" field as text and lets Gson map it
	 * onto the given class. Any failure gives null instead of an exception: extras without that
	 * field, invalid JSON, a bad position or a template that does not fit the class. The bind
	 * branches treat null as nothing to show.
	 */
	private Object getTemplate(int postion, Class model) {
		Object js = null;
		try {
			JSONObject jsonObject  = new JSONObject(dataList.get(postion).getMessageExtras().toString());
			String     template    = jsonObject.getString("template");
			if(jsonObject.has("template")){
				js = new Gson().fromJson(template, model);
			}
		} catch (Exception e) {
		}

		return js;
	}

	/**
	 * Reads "type" from the message extras and parses it as an int, so "3" gives TYPE_TEMPLATE_3.
	 * A missing field, unparsable extras or non-numeric text leaves -1. A null dataList yields
	 * TYPE_TEMPLATE_1 instead.
	 */
	private int getType(int position) {
		int type = -1;

		if (dataList != null) {
			try {
				JSONObject jsonObject  = new JSONObject(dataList.get(position).getMessageExtras().toString());
				String     typeStr     = jsonObject.getString("type");
				System.out.println("----type: " + typeStr);
				type = Integer.parseInt(typeStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			type = TYPE_TEMPLATE_1;
		}

		return type;
	}

	/**
	 * Replaces the list reference with the given one, which must not be null because its size is
	 * logged, and then redraws every row.
	 */
	public void setData(List<MessageInfoBean> list) {
		dataList = list;
		LogUtils.d("dataList=" + dataList.size());
		notifyDataSetChanged();
	}

	/**
	 * Appends in place to the current list. When the list was empty, every row is redrawn;
	 * otherwise only the new range is announced. For example, 3 existing rows plus 2 new ones
	 * gives notifyItemRangeInserted(3, 2).
	 */
	public void addAll(List<MessageInfoBean> datas) {
		LogUtils.d("addAll= datas=" + datas.toString());
		if (dataList.isEmpty()) {
			dataList.addAll(datas);
			notifyDataSetChanged();
		} else {
			int positionStart = dataList.size();
			dataList.addAll(datas);
			notifyItemRangeInserted(positionStart, datas.size());
		}
	}

	/**
	 * Empties the current list in place, which also empties the caller's list when the caller
	 * holds the same object, then redraws.
	 */
	public void clear() {
		if (dataList != null) {
			dataList.clear();
		}
		notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}

	/**
	 * The value is read when a card is tapped, not when the row is bound, so setting it later
	 * still reaches cards already on screen.
	 */
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
}
