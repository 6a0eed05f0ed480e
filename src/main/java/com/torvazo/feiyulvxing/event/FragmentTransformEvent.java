package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

import java.util.Map;

/**
 * Request to show targetFragment, with param carried to it alongside.
 */
public class FragmentTransformEvent extends IEvent {

    private final String targetId;

    /**
     * The caller's map is stored by reference, so changes made after construction are seen by
     * whoever reads it.
     */
    private Map<String, Object> param;

    private final Class targetFragment;

    /**
     * Stays false unless setFromMainpage is called.
     */
    private boolean isFromMainpage=false;

    /**
     * Instantiates a new Fragment transform event.
     *
     * @param targetId       the target id
     * @param targetFragment the target fragment
     * @param param          the param
     */
    public FragmentTransformEvent(String targetId, Class targetFragment, Map param) {
        this.targetId = targetId;
        this.targetFragment = targetFragment;
        this.param = param;
    }

    public boolean isFromMainpage() {
        return isFromMainpage;
    }

    public void setFromMainpage(boolean fromMainpage) {
        isFromMainpage = fromMainpage;
    }

    /**
     * callingId is assigned only here, not by the constructor.
     */
    public void setCallingId(int id) {
        this.callingId = id;
    }

    /**
     * Gets param.
     *
     * @return the param
     */
    public Map<String, Object> getParam() {
        return param;
    }

    /**
     * Gets target fragment.
     *
     * @return the target fragment
     */
    public Class getTargetFragment() {
        return targetFragment;
    }

    /**
     * Gets target id.
     *
     * @return the target id
     */
    public String getTargetId() {
        return targetId;
    }

}
