package com.sydania.news.model.response;

/**
 * What the Today's Forecast RSS parser gives back: the forecast item's metadata.
 */
public class MetadataHolder {

	private ArticleMeta metadata;

	public ArticleMeta getMetadata() {
		return metadata;
	}

	public void setMetadata(ArticleMeta metadata) {
		this.metadata = metadata;
	}
}
