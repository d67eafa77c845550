package com.sydania.news.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed weather report: the city (caption), the current observation (view style), the alerts
 * (promotions), the hours (statistics) and the days (sync infos), in feed order.
 */
public class ResponseBundle {

	private Caption caption;
	private ViewStyle viewStyle;
	private final List<Promotion> promotions = new ArrayList<>();
	private final List<Statistic> statistics = new ArrayList<>();
	private final List<SyncInfo> syncInfos = new ArrayList<>();

	public Caption getCaption() {
		return caption;
	}

	public void setCaption(Caption caption) {
		this.caption = caption;
	}

	public ViewStyle getViewStyle() {
		return viewStyle;
	}

	public void setViewStyle(ViewStyle viewStyle) {
		this.viewStyle = viewStyle;
	}

	public List<Promotion> getPromotions() {
		return promotions;
	}

	public void addPromotion(Promotion promotion) {
		promotions.add(promotion);
	}

	public List<Statistic> getStatistics() {
		return statistics;
	}

	public void addStatistic(Statistic statistic) {
		statistics.add(statistic);
	}

	public List<SyncInfo> getSyncInfos() {
		return syncInfos;
	}

	public void addSyncInfo(SyncInfo syncInfo) {
		syncInfos.add(syncInfo);
	}

	/**
	 * Today: the first day of the report, or null when it has none.
	 */
	public SyncInfo getSyncInfo() {
		return syncInfos.isEmpty() ? null : syncInfos.get(0);
	}
}
