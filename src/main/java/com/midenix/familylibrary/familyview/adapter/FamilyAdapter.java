/*
 * RecyclerView adapter that puts a fixed title row at position 0, followed by one card per
 * FamilyApp. Each card loads three images with Glide, shows text fields and an install-status
 * icon, and on click either opens the installed app or sends the user to a market page. The list
 * is replaced as a whole through addList, and the optional click listener is told about each tap
 * before the jump happens.
 */
package com.midenix.familylibrary.familyview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.midenix.familylibrary.R;
import com.midenix.familylibrary.familysource.model.FamilyApp;
import com.midenix.familylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type values returned by getItemViewType and switched on in onCreateViewHolder.
	 */
	private static final int TYPE_FAMILY_TITLE = 0;
	private static final int TYPE_FAMILY_APP = 1;
	private List<FamilyApp> mFamilyApps = new ArrayList<>();
	private Context mContext;
	private OnItemClickListener mListener;

	public FamilyAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, and redraws every row.
	 */
	public void addList(List<FamilyApp> familyApps) {
		mFamilyApps = familyApps;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (viewType) {
			case TYPE_FAMILY_TITLE:
				// Title rows have no data to bind, so onBindViewHolder skips them.
				holder = new FamilyItemTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_title_item, parent, false));
				break;
			case TYPE_FAMILY_APP:
			// Any unknown view type falls back to an app card.
			default:
				holder = new FamilyItemAppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.family_item, parent, false));
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof FamilyItemAppViewHolder) {
			// position 0 is the title row, so apps start at index position - 1
			final FamilyApp familyApp = mFamilyApps.get(position - 1);
			if (familyApp != null) {
				FamilyItemAppViewHolder itemAppViewHolder = (FamilyItemAppViewHolder) holder;
				// One options object is shared by all three image loads, so each uses the same
				// placeholder, error image, crop and cache rule.
				RequestOptions mOptions = new RequestOptions()
						.centerCrop()
						.placeholder(R.drawable.family_loading_normal_bg)
						.error(R.drawable.family_loading_normal_bg)
						.priority(Priority.HIGH)
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
				// Only the cover image gets the cross-fade; the icon and flag images appear
				// without a transition.
				Glide.with(mContext)
						.load(familyApp.getCoverImageUrl())
						.apply(mOptions)
						.transition(DrawableTransitionOptions.withCrossFade())
						.into(itemAppViewHolder.mainBgImg);
				Glide.with(mContext)
						.load(familyApp.getIconUrl())
						.apply(mOptions)
						.into(itemAppViewHolder.iconImg);
				Glide.with(mContext)
						.load(familyApp.getSubIconUrl())
						.apply(mOptions)
						.into(itemAppViewHolder.flagImg);
				itemAppViewHolder.titleText.setText(familyApp.getTitle());
				itemAppViewHolder.flagText.setText(familyApp.getSubTitle());
				itemAppViewHolder.descriptionText.setText(familyApp.getDescription());
				final String pkgName = familyApp.getAppId();
				// Whether the app is installed is checked each time the row is bound, so the
				// status icon and click behaviour change only when the row is bound again.
				boolean isInstalled = AppUtils.isAppInstalled(mContext, familyApp.getAppId());
				Drawable statusDrawable = isInstalled ? ContextCompat.getDrawable(mContext, R.mipmap.family_install_icon)
						: ContextCompat.getDrawable(mContext, R.mipmap.family_uninstall_icon);
				itemAppViewHolder.whetherInstallImg.setImageDrawable(statusDrawable);
				// A fresh listener is set on every bind, replacing the one from the row's previous
				// app.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is optional, and it is notified before the app or market
						// page opens.
						if (mListener != null) {
							mListener.onItemClick(pkgName);
						}
						// Uses the install state captured at bind time, not the state at the
						// moment of the click.
						if (isInstalled) {
							AppUtils.jumpApp(mContext, pkgName);
						} else {
							AppUtils.jumpLocalMarket(mContext, familyApp.getClickUrl(), pkgName);
						}
					}
				});
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with three apps, position 0 is the title and positions 1 to 3 show apps 0 to 2.
		return position == 0 ? TYPE_FAMILY_TITLE : TYPE_FAMILY_APP;
	}

	@Override
	public int getItemCount() {
		// Adds one for the title row, so an empty list still shows the title.
		return mFamilyApps.size() + 1;
	}

	/**
	 * Holds no views because the title row is static layout.
	 */
	private class FamilyItemTitleViewHolder extends RecyclerView.ViewHolder {

		private FamilyItemTitleViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * View references are looked up once per holder and reused each time the holder is bound
	 * again.
	 */
	private class FamilyItemAppViewHolder extends RecyclerView.ViewHolder {
		ImageView mainBgImg;
		ImageView iconImg;
		TextView titleText;
		ImageView flagImg;
		TextView flagText;
		TextView descriptionText;
		ImageView whetherInstallImg;

		private FamilyItemAppViewHolder(View view) {
			super(view);
			mainBgImg = view.findViewById(R.id.family_main_img);
			iconImg = view.findViewById(R.id.family_item_icon_img);
			titleText = view.findViewById(R.id.family_item_title_text);
			flagImg = view.findViewById(R.id.family_item_flag_img);
			flagText = view.findViewById(R.id.family_item_flag_text);
			descriptionText = view.findViewById(R.id.family_item_description_text);
			whetherInstallImg = view.findViewById(R.id.family_item_whether_install_img);
		}
	}

	/**
	 * A null listener is allowed; clicks then only open the app or market page.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Receives the tapped app's package name.
	 */
	public interface OnItemClickListener {
		void onItemClick(String pkgName);
	}
}
