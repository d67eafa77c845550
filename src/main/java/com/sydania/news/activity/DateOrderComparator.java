/*
 * Orders rich push messages newest first by sent time, for InboxAdapter's sort.
 */
package com.sydania.news.activity;

import com.urbanairship.richpush.RichPushMessage;

import java.util.Comparator;

final class DateOrderComparator implements Comparator<RichPushMessage> {
    @Override
    public int compare(RichPushMessage lhs, RichPushMessage rhs) {
        return compareByDate(lhs, rhs);
    }

    // Newest messages first.
    public int compareByDate(RichPushMessage lhs, RichPushMessage rhs) {
        long lhsTime = lhs.getSentDateMS();
        long rhsTime = rhs.getSentDateMS();
        // With lhs sent at 2000 and rhs at 1000, the ascending result 1 is negated to -1, so lhs
        // sorts first.
        return -(lhsTime < rhsTime ? -1 : (lhsTime == rhsTime ? 0 : 1));
    }
}
