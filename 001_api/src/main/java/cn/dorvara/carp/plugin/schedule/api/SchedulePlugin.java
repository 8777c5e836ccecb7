/*
 * Abstract PF4J plugin base; subclasses hand their PluginWrapper to org.pf4j.Plugin.
 */
package cn.dorvara.carp.plugin.schedule.api;

import org.pf4j.Plugin;
import org.pf4j.PluginWrapper;

public abstract class SchedulePlugin extends Plugin {

    public SchedulePlugin(PluginWrapper wrapper) {
        super(wrapper);
    }
}
