/*
 * Action setting that stores its action id beside the common fields and overrides the action check
 * and cast, so isAction returns true and asAction returns this item.
 */
package com.belronor.android.framework.map.settings.item;

class DefaultActionSetting extends AbstractSetting implements ActionSetting
{
    private final String actionId;

    DefaultActionSetting(String key, String title, String actionId, SettingState state)
    {
        super(key, title, state);

        this.actionId = actionId;
    }

    @Override
    public String getActionId()
    {
        return actionId;
    }

    @Override
    public boolean isAction()
    {
        return true;
    }

    @Override
    public ActionSetting asAction()
    {
        return this;
    }
}
