/*
 * Read-only holder of three menu-permission flags. It has no setters or constructor, so each flag
 * stays false unless something outside fills it in.
 */
package cn.quaviro.netlibrary.http.bean.obtain;

/**
 * Which chat menus the account may use.
 */
public class BusMenusPermissionObtain {
    private boolean knowledgeBase;
    private boolean notice;
    private boolean workOrder;

    public boolean isKnowledgeBase() {
        return knowledgeBase;
    }

    public boolean isNotice() {
        return notice;
    }

    public boolean isWorkOrder() {
        return workOrder;
    }
}
