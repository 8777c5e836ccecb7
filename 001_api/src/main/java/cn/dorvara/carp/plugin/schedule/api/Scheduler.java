/*
 * Contract for acting on jobs addressed only by a String id, covering existence checks and
 * state-changing calls.
 */
package cn.dorvara.carp.plugin.schedule.api;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public interface Scheduler {

    boolean exists(String id);

    void execute(String id);

    void schedule(String id);

    void unschedule(String id);

    void suspend(String id);

    void resume(String id);

    void terminate(String id);

    /**
     * Callers must handle the checked ParseException this declares.
     */
    List<Date> listNext5FireTime(String id) throws ParseException;
}
