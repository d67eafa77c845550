package com.sydania.news.model.response;

/**
 * The CurrentObservation element of a weather report. The generic names hold, in order: width
 * TempF, height TempC, x DewPtF, y DewPtC, scrollX RelHumidity, scrollY WndSpdMph, columns
 * WndDirDegr, tag WndDirCardinal, maxItems WndGustMph, ratio Pressure, title Sky, rows IconCode,
 * scale Visibility, minWidth HeatIdxF, minHeight HeatIdxC, maxWidth WndChillF, maxHeight WndChillC,
 * gap FeelsLikeF, padding FeelsLikeC, alpha ThreeHrPrecip, rotation SixHrPrecip, elevation
 * TwentyFourHrPrecip.
 */
public class ViewStyle {

	private int width;
	private int height;
	private int x;
	private int y;
	private int scrollX;
	private int scrollY;
	private int columns;
	private String tag;
	private int maxItems;
	private float ratio;
	private String title;
	private int rows;
	private float scale;
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;
	private int gap;
	private int padding;
	private float alpha;
	private float rotation;
	private float elevation;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getScrollX() {
		return scrollX;
	}

	public void setScrollX(int scrollX) {
		this.scrollX = scrollX;
	}

	public int getScrollY() {
		return scrollY;
	}

	public void setScrollY(int scrollY) {
		this.scrollY = scrollY;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getMaxItems() {
		return maxItems;
	}

	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getGap() {
		return gap;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getElevation() {
		return elevation;
	}

	public void setElevation(float elevation) {
		this.elevation = elevation;
	}
}
