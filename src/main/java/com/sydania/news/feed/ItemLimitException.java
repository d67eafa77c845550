/*
 * Unchecked exception thrown to abort SAX parsing once an item limit is met; toString appends the
 * stored item count to the default text.
 */
package com.sydania.news.feed;

class ItemLimitException extends RuntimeException {
    private int itemCount = 0;

    public ItemLimitException(int itemCount) {
        super();
        this.itemCount = itemCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(" Item Count: ").append(itemCount);
        return sb.toString();
    }
}
