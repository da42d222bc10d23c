/*
 * IssuePurchaseUtils.get reads isFree to decide whether an item may be owned without payment.
 */
package jp.co.dalvozo.newsstand.common.model;

/**
 * An item that can be owned: got when free, purchased otherwise.
 */
public interface IssueItem {
    String getId();

    boolean isFree();
}
