package com.valratia.view.indexlib.suspension;

/**
 * A list entry that belongs to a titled section of a {@link SuspensionDecoration}.
 */
public interface ISuspensionInterface {
    /**
     * Whether the entry takes part in the section titles.
     */
    boolean isShowSuspension();

    /**
     * The title of the entry's section.
     */
    String getSuspensionTag();
}
