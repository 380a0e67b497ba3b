/*
 * Tracks game task progress on Android on top of an abstract storage layer, judging each stored
 * task against the recorded player behaviour, recharge records and single-match results. A
 * process-wide instance is built once by createSingleton, which stamps mMarkTodayDate with the
 * device time. doMake then picks the concrete subclass from PersisitenceType, and getSingleton
 * hands that instance out afterwards. checkTasksCompleted is the central routine: it first
 * realigns today's behaviour-cycle row, then walks every task and writes new statuses through
 * updateTasksStatus. The short public wrappers forward to the abstract storage methods, either
 * with null onlyKey and extra arguments or with fixed property names for the behaviour-cycle
 * counters.
 */
package com.belletra.jsbc.save;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belletra.base.util.DateUtil;
import com.belletra.base.util.StringUtil;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.save.db.PersisitenceDatabaseHelper;
import com.belletra.jsbc.save.model.Recharge;
import com.belletra.jsbc.save.model.Tasks;
import com.belletra.jsbc.save.model.UserBehaviorCycle;
import com.belletra.jsbc.save.model.UserBehaviorSingle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 持久化处理类
 */
@SuppressLint("SimpleDateFormat")
public abstract class PersisitenceHelper
{
    protected static final String LOG_TAG = "PersisitenceHelper";

    // 任务状态
    public static final int NEW_STATUS = 1; // 新建状态
    public static final int READ_STATUS = 2; // 已读状态
    public static final int COMPLETE_STATUS = 3; // 完成状态
    public static final int AWARD_STATUS = 4; // 已领奖状态
    public static final int FINISH_STATUS = 5; // 已完成(兑换)状态
    public static final int VOID_STATUS = 99; // 无效状态
    /**
     * Login-style statuses use the hundreds digit as a kind and the last two digits as a day
     * count. checkTasksCompleted tests status / 100 against 2 and status % 100 against the counted
     * days, so a status of 203 reads as kind 2 with 3 days.
     */
    public static final int CONTINUED_READ_STATUS = 200; // 每日登录前缀，如登录1天为200
    public static final int CONTINUED_COMPLETE_STATUS = 300; // 每日完成前缀，如登录1天为300

    // 任务第一查询条件
    public static final int RECHARGE_TASK = 1; // 充值任务
    /**
     * First-type values are matched against Tasks.getFirstType after StringUtil.stringToInt, and
     * that choice decides which record source checkTasksCompleted reads.
     */
    public static final int SINGLE_TASK = 2; // 单场任务
    public static final int CYCLE_TASK = 3; // 循环任务
    public static final int CUMULATIVE_TASK = 4; // 累计任务

    // 任务第二查询条件
    public static final int SCENE_TARGET = 1; // 游戏参数-场景(entity_info.id)
    /**
     * Second-type keys come from the first character of Tasks.getSecondType. The remaining
     * characters form second_value, the id that is looked up inside "id-count" strings.
     */
    public static final int PROP_TARGET = 2; // 游戏参数-道具(entity_info.id)
    public static final int SUCCESSIVE_VICTORY_TARGET = 3; // 连续胜利
    public static final int TOTAL_VICTORY_TARGET = 4; // 累计胜利
    public static final int HIGHEST_RANKING_TARGET = 5; // 最高名次
    public static final int LOGIN_TIMES_TARGET = 6; // 登录次数
    public static final int RECHARGE_SINGLE_TARGET = 7; // 单次充值
    public static final int RECHARGE_CYCLE_TARGET = 8; // 周期充值
    // 全局实例
    private static PersisitenceHelper mInstance;
    /**
     * Kept for subclasses; this class stores it but never reads it.
     */
    protected Context mContext;
    /**
     * This class never assigns it. checkTasksCompleted only tests it for null, to decide whether
     * today's behaviour-cycle row gets realigned to mMarkTodayDate.
     */
    public static Date mServerTodayDate;// 服务器返回当天时间
    /**
     * Set to the device time in make, before the subclass instance is constructed. It then serves
     * as "today" for task windows and as both start and end of cycle rows saved through the
     * seven-argument saveUserBehaviorCycle.
     */
    public static Date mMarkTodayDate;// 标记的当天时间
    /**
     * DateFormat.parse(String) stops once the pattern is matched, so a task time with a trailing
     * clock part parses to midnight of that day.
     */
    protected SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Subclasses must pass the context through here, since mContext is set nowhere else.
     */
    public PersisitenceHelper(Context context)
    {
        mContext = context;
    }

    /**
     * Runs in two phases: it refreshes the start and end of today's cycle row, then evaluates
     * every stored task. mMarkTodayDate must be set first, which make does before any instance
     * exists.
     */
    public void checkTasksCompleted() {
        // 更新当天的userBehaviorCycle
        if (mServerTodayDate != null) {// 表示服务器有返回时间
            // 如果userbehaviorcycle 中当天记录的结束时间
            // 与标记的当天时间不同天
            // 才将其开始和结束时间更新为当天
            long userBehaviorCycleId = getUserBehaviorTodayId();
            // The long row id from getUserBehaviorTodayId is narrowed to int for the lookup, the
            // same way as at the re-fetch below.
            UserBehaviorCycle ubc = getUserBehaviorCycle((int) userBehaviorCycleId);
            Date endTime = ubc.getEndTime();
            int cycleDays = DateUtil.daysOfTwo(endTime, mMarkTodayDate);// 比较最后一天和当前天
            // 0 相同 不更新
            // 其它 更新
            if (cycleDays != 0) {
                // The row is fetched a second time by the same id, then given mMarkTodayDate as
                // both start and end, so it spans only today. updateUserBehaviorCycle then writes
                // the whole object back.
                UserBehaviorCycle ubcTemp = getUserBehaviorCycle((int) getUserBehaviorTodayId());
                ubcTemp.setEndTime(mMarkTodayDate);
                ubcTemp.setStartTime(mMarkTodayDate);
                updateUserBehaviorCycle(ubcTemp);
            }
        }

        // Tasks are loaded once. Every later check reads fields through tasks_list.get(i), so a
        // status written during this pass goes through updateTasksStatus rather than the local
        // list.
        List<Tasks> tasks_list = findTasks();
        if (tasks_list != null && tasks_list.size() > 0) {
            for (int i = 0; i < tasks_list.size(); i++) {
                // Both window ends default to today. If a parse fails, the stack trace is printed
                // and that end keeps today's value, so a task with unparsable times is judged as a
                // one-day window on today.
                Date mTaskStartDate = mMarkTodayDate;
                Date mTaskEndDate = mMarkTodayDate;
                ZLog.d(LOG_TAG, "checkTasksCompleted mMarkTodayDate = " + mMarkTodayDate.toString());
                try {
                    mTaskStartDate = formatDate.parse(tasks_list.get(i).getStartTime());
                    mTaskEndDate = formatDate.parse(tasks_list.get(i).getEndTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // 任务结束超过一周后删除
                if (DateUtil.daysOfTwo(mTaskEndDate, mMarkTodayDate) > 7) {
                    deleteTasks(tasks_list.get(i).getId()); // 删除此条循环任务
                    // Skipping the rest of the loop keeps a deleted task from having its status
                    // written again below.
                    continue;
                }
                // 不是未完成状态，结束本次判断
                if (COMPLETE_STATUS > StringUtil.stringToInt(tasks_list.get(i).getStatus())
                        || StringUtil.stringToInt(tasks_list.get(i).getStatus()) > FINISH_STATUS) {
                    // Only statuses below 3 or above 5 get this far, for example 1, 2, 99 or a
                    // 2xx/3xx login status, while 3, 4 and 5 are left alone. A second type of
                    // "512" gives second_key 5 and second_value 12. substring(0, 1) needs a
                    // non-empty second type.
                    int second_key = StringUtil.stringToInt(tasks_list
                            .get(i).getSecondType().substring(0, 1));
                    int second_value = StringUtil.stringToInt(tasks_list.get(i)
                            .getSecondType().substring(1));
                    // Cycle and cumulative tasks share the behaviour-cycle rows. They differ only
                    // at the null end-time check below, which drops such rows for cycle tasks and
                    // keeps them for cumulative ones.
                    if (CYCLE_TASK == StringUtil.stringToInt(tasks_list.get(i).getFirstType()) || CUMULATIVE_TASK == StringUtil.stringToInt(tasks_list.get(i).getFirstType())) {
                        // Fetched again for each task, so each task's accumulators start from an
                        // empty group string and zero days.
                        List<UserBehaviorCycle> list = findUserBehaviorCycle();
                        if (list != null && list.size() > 0) {
                            // Both accumulators live across all cycle rows for this one task.
                            // checkPropertygroup merges each row's "id-count" string, and
                            // loginDays counts the rows that passed the date filters.
                            String checkPropertygroup = "";
                            int loginDays = 0;
                            for (int j = 0; j < list.size(); j++) {
                                // 如果是循环任务，没有结束时间的数据，结束本次判断
                                ZLog.d(LOG_TAG, "checkTasksCompleted getEndTime() = " + list.get(j).getEndTime());
                                if (CYCLE_TASK == StringUtil.stringToInt(tasks_list.get(i).getFirstType()) && null == list.get(j).getEndTime()) {
                                    continue;
                                }
                                ZLog.d(LOG_TAG, "checkTasksCompleted getStartTime = " + tasks_list.get(i).getStartTime().substring(0, 10));
                                ZLog.d(LOG_TAG, "checkTasksCompleted getEndTime = " + tasks_list.get(i).getEndTime().substring(0, 10));
                                // substring(0, 10) requires both task times to have at least ten
                                // characters, else it throws StringIndexOutOfBoundsException.
                                // Multi-day tasks go on to accumulate across rows in the window,
                                // while same-day tasks test each row on its own.
                                if (!tasks_list.get(i).getStartTime().substring(0, 10).equals(tasks_list.get(i).getEndTime().substring(0, 10))) {//判断是否同天 不相同走循环
                                    if (DateUtil.daysOfTwo(list.get(j).getEndTime(), mTaskStartDate) > 0 || DateUtil.daysOfTwo(mTaskEndDate, list.get(j).getEndTime()) > 0) {// 不在任务时间范围内 直接跳过
                                        continue;
                                    }
                                } else {
                                    // In the same-day branch, only rows ending on the task's end
                                    // day are checked, and each row's own value must reach the
                                    // goal without any merging across rows.
                                    if (DateUtil.daysOfTwo(list.get(j).getEndTime(), mTaskEndDate) == 0) {// 数据库endtime = 任务endtime
                                        if (SCENE_TARGET == second_key && null != list.get(j).getRace()) {
                                            if (isCompletedTasks(list.get(j).getRace(),
                                                    second_value, tasks_list.get(i).getNum())) {
                                                updateTasksStatus(tasks_list.get(i).getId(),
                                                        COMPLETE_STATUS);
                                            }
                                        } else if (PROP_TARGET == second_key && null != list.get(j).getUseProp()) {
                                            if (isCompletedTasks(list.get(j).getUseProp(),
                                                    second_value, tasks_list.get(i).getNum())) {
                                                updateTasksStatus(tasks_list.get(i).getId(),
                                                        COMPLETE_STATUS);
                                            }
                                        } else if (SUCCESSIVE_VICTORY_TARGET == second_key && null != list.get(j).getVictory()) {
                                            if (isCompletedTasks(list.get(j).getVictory(),
                                                    second_value, tasks_list.get(i).getNum())) {
                                                updateTasksStatus(tasks_list.get(i).getId(),
                                                        COMPLETE_STATUS);
                                            }
                                        } else if (TOTAL_VICTORY_TARGET == second_key && null != list.get(j).getVictoryAll()) {
                                            if (isCompletedTasks(list.get(j).getVictoryAll(),
                                                    second_value, tasks_list.get(i).getNum())) {
                                                updateTasksStatus(tasks_list.get(i).getId(),
                                                        COMPLETE_STATUS);
                                            }
                                        } else if (HIGHEST_RANKING_TARGET == second_key) {
                                            // The ranking string is compared numerically with the
                                            // goal using >=, so a blank value never completes the
                                            // task.
                                            String highest_ranking = list.get(j).getHighestRanking();
                                            if (!StringUtil.isBlank(highest_ranking) && StringUtil.stringToInt(highest_ranking) >= StringUtil.stringToInt(tasks_list.get(i).getNum())) {
                                                updateTasksStatus(tasks_list.get(i).getId(), COMPLETE_STATUS);
                                            }
                                        } else if (LOGIN_TIMES_TARGET == second_key) {
                                            // The day's login counter on this row must reach the
                                            // goal count by itself.
                                            String login = list.get(j).getLogin();
                                            if (!StringUtil.isBlank(login) && StringUtil.stringToInt(login) >= StringUtil.stringToInt(tasks_list.get(i).getNum())) {
                                                updateTasksStatus(tasks_list.get(i).getId(), COMPLETE_STATUS);
                                            }
                                        }
                                    }
                                    // Without this jump, a same-day task would also fall into the
                                    // accumulation code below and merge rows across days.
                                    continue;
                                }
                                // For multi-day tasks, each qualifying row's "id-count" string is
                                // folded into checkPropertygroup by the subclass's
                                // updatePropertyGroupUtil. The merged total is retested after each
                                // row, so the goal can be met partway through the list.
                                if (SCENE_TARGET == second_key && null != list.get(j).getRace()) {
                                    String race = list.get(j).getRace();
                                    checkPropertygroup = updatePropertyGroupUtil(checkPropertygroup, race);
                                    if (isCompletedTasks(checkPropertygroup,
                                            second_value, tasks_list.get(i).getNum())) {
                                        updateTasksStatus(tasks_list.get(i).getId(),
                                                COMPLETE_STATUS);
                                        // Stops scanning further rows once the scene goal is met.
                                        // The prop and victory branches below keep scanning and
                                        // may write COMPLETE_STATUS again on later rows.
                                        break;
                                    }
                                } else if (PROP_TARGET == second_key && null != list.get(j).getUseProp()) {
                                    String useProp = list.get(j).getUseProp();
                                    checkPropertygroup = updatePropertyGroupUtil(checkPropertygroup, useProp);
                                    if (isCompletedTasks(checkPropertygroup,
                                            second_value, tasks_list.get(i).getNum())) {
                                        updateTasksStatus(tasks_list.get(i).getId(),
                                                COMPLETE_STATUS);
                                    }
                                } else if (SUCCESSIVE_VICTORY_TARGET == second_key && null != list.get(j).getVictory()) {
                                    String victory = list.get(j).getVictory();
                                    checkPropertygroup = updatePropertyGroupUtil(checkPropertygroup, victory);
                                    if (isCompletedTasks(checkPropertygroup,
                                            second_value, tasks_list.get(i).getNum())) {
                                        updateTasksStatus(tasks_list.get(i).getId(),
                                                COMPLETE_STATUS);
                                    }
                                } else if (TOTAL_VICTORY_TARGET == second_key && null != list.get(j).getVictoryAll()) {
                                    String total_victory = list.get(j).getVictoryAll();
                                    checkPropertygroup = updatePropertyGroupUtil(
                                            checkPropertygroup, total_victory);
                                    if (isCompletedTasks(checkPropertygroup, second_value, tasks_list.get(i).getNum())) {
                                        updateTasksStatus(tasks_list.get(i).getId(),
                                                COMPLETE_STATUS);
                                    }
                                } else if (HIGHEST_RANKING_TARGET == second_key) {
                                } else if (LOGIN_TIMES_TARGET == second_key) {
                                    // Here loginDays counts login days in the window, and the
                                    // status becomes 300 plus that count, e.g. 4 rows give 304.
                                    loginDays += 1;
                                    ZLog.d(LOG_TAG, "checkTasksCompleted loginTimes = " + loginDays);
                                    ZLog.d(LOG_TAG, "checkTasksCompleted getStatus = " + tasks_list.get(i).getStatus());
                                    // A task still new or read (status 1 or 2) is moved straight
                                    // to 300 plus the days counted so far. For example, after the
                                    // first qualifying row it becomes 301.
                                    if (COMPLETE_STATUS > StringUtil.stringToInt(tasks_list.get(i).getStatus())) {
                                        updateTasksStatus(tasks_list.get(i).getId(), CONTINUED_COMPLETE_STATUS + loginDays);
                                    } else {
                                        // Otherwise only a 2xx status is updated, and only when
                                        // the count exceeds its last two digits. Status 203 with
                                        // loginDays 4 gives 4 > 3, so the task becomes 304. A 3xx
                                        // or 99 status fails the /100 test and is not changed
                                        // here.
                                        if (StringUtil.stringToInt(tasks_list.get(i).getStatus()) / 100 == CONTINUED_READ_STATUS / 100) {
                                            if (loginDays > StringUtil.stringToInt(tasks_list.get(i).getStatus()) % 100) {
                                                updateTasksStatus(tasks_list.get(i).getId(), CONTINUED_COMPLETE_STATUS + loginDays);
                                            }
                                        }
                                    }
                                }
                            }// for
                        }
                    } else if (SINGLE_TASK == StringUtil.stringToInt(tasks_list.get(i).getFirstType())) {
                        // Single tasks match match records by race id, compared with the task's
                        // third type after stringToInt. Every matching record is tested, and any
                        // one that meets the goal completes the task.
                        List<UserBehaviorSingle> us_list = findUserBehaviorSingle();
                        if (us_list != null && us_list.size() > 0) {
                            for (int j = 0; j < us_list.size(); j++) {
                                if (StringUtil.stringToInt(tasks_list.get(i).getThirdType()) == us_list.get(j).getRaceId()) {// 关卡ID也需要进行校验
                                    if (PROP_TARGET == second_key) { // 道具校验
                                        if (null != us_list.get(j).getUseProp()) {
                                            // The record's prop string uses the same
                                            // "id-count;..." layout that isCompletedTasks parses,
                                            // with second_value as the prop id.
                                            if (isCompletedTasks(us_list.get(j).getUseProp(), second_value, tasks_list.get(i).getNum())) {
                                                updateTasksStatus(tasks_list.get(i).getId(), COMPLETE_STATUS);
                                            }
                                        }
                                    } else if (HIGHEST_RANKING_TARGET == second_key) {
                                        if (null != us_list.get(j).getScore()) {
                                            // For the ranking target on single matches, the stored
                                            // score is what gets compared with the goal using >=.
                                            String score = us_list.get(j).getScore();
                                            if (!StringUtil.isBlank(score) && StringUtil.stringToInt(score) >= StringUtil.stringToInt(tasks_list.get(i).getNum())) {
                                                updateTasksStatus(tasks_list.get(i).getId(),
                                                        COMPLETE_STATUS);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (RECHARGE_TASK == StringUtil.stringToInt(tasks_list.get(i)
                            .getFirstType())) {
                        // Single recharge completes on any one record whose amount reaches the
                        // goal. Cycle recharge sums the records inside the task window and
                        // completes as soon as the running sum reaches it.
                        List<Recharge> re_list = findRecharge();
                        if (re_list != null && re_list.size() > 0) {
                            // The sum starts at zero for each task and runs across the recharge
                            // records in list order.
                            int money = 0;
                            for (int j = 0; j < re_list.size(); j++) {
                                if (RECHARGE_SINGLE_TARGET == second_key) { // 单次充值
                                    String money_amount = re_list.get(j).getMoneyAmount();
                                    // A blank amount is skipped, and each record is judged alone,
                                    // so two small recharges never add up for this target.
                                    if (!StringUtil.isBlank(money_amount) && StringUtil.stringToInt(money_amount) >= StringUtil.stringToInt(tasks_list.get(i).getNum())) {
                                        updateTasksStatus(tasks_list.get(i).getId(),
                                                COMPLETE_STATUS);
                                    }
                                } else if (RECHARGE_CYCLE_TARGET == second_key) { // 周期充值
                                    // Only records whose time falls within the window between
                                    // mTaskStartDate and mTaskEndDate add to money. Records
                                    // outside the window still trigger the goal check below with
                                    // the unchanged sum.
                                    if (DateUtil.daysOfTwo(mTaskStartDate, re_list.get(j).getTime()) >= 0 &&
                                            DateUtil.daysOfTwo(re_list.get(j).getTime(), mTaskEndDate) >= 0) {
                                        money += StringUtil.stringToInt(re_list.get(j)
                                                .getMoneyAmount());
                                    }
                                    // With a goal of 30 and in-window amounts 10 then 25, money is
                                    // 10 after the first record and 35 after the second. 35 >= 30,
                                    // so the task completes and the loop stops.
                                    if (money >= StringUtil.stringToInt(tasks_list.get(i).getNum())) {
                                        updateTasksStatus(tasks_list.get(i).getId(),
                                                COMPLETE_STATUS);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否完成
     *
     * @param completedUserInfo
     * @param id
     * @param GoalNum
     * @return
     */
    private boolean isCompletedTasks(String completedUserInfo, int id, String GoalNum) {
        // Takes a string of ";"-separated "id-count" pairs and returns true if any pair whose id
        // equals id has a count at or above GoalNum. With "3-5;7-2", id 7 and goal "2", the pair
        // 7-2 gives 2 >= 2, which is true.
        boolean isFinish = false;
        String[] txt = completedUserInfo.split(";");
        if (txt != null && txt.length > 0) {
            for (int i = 0; i < txt.length; i++) {
                // Blank segments, such as the empty piece after a trailing ";", are skipped before
                // the pair is split.
                if (!StringUtil.isBlank(txt[i])) {
                    String[] temp_txt = txt[i].split("-");
                    if (id == StringUtil.stringToInt(temp_txt[0])) {
                        // A segment without "-" yields a single-element array, so temp_txt[1]
                        // throws ArrayIndexOutOfBoundsException for it.
                        if (StringUtil.stringToInt(temp_txt[1]) >= StringUtil.stringToInt(GoalNum)) {
                            isFinish = true;
                        }
                    }
                }
            }
        }
        return isFinish;
    }

    /**
     * 创建实例
     *
     * @param context
     * @param type
     */
    public static void createSingleton(Context context, PersisitenceType type)
    {
        ZLog.d(LOG_TAG, "createSingleton");
        // Only the first successful call builds an instance, and later calls ignore their type
        // argument. With NONE, mInstance stays null, so the next call runs make again and resets
        // mMarkTodayDate.
        if (mInstance == null)
        {
            make(context, type);
        }
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static PersisitenceHelper getSingleton()
    {
        // Callers must have run createSingleton with DATABASE first; otherwise every call ends in
        // this exception.
        if (mInstance == null)
        {
            throw new RuntimeException(
                    "should call PersisitenceHelper.createSingleton() first!");
        }
        return mInstance;
    }

    /**
     * 构造实例
     *
     * @param context
     * @param type
     */
    private static void make(Context context, PersisitenceType type)
    {
        // Assigned before doMake so the subclass constructor already sees a "today" value. This
        // class sets it only here, so it stays at the creation time unless other code writes the
        // public field.
        mMarkTodayDate = new Date();// 获取当前系统时间
        doMake(context, type);
        Debug.assertNotNull(mInstance);
    }

    /**
     * 实例化实例(根据不同持久化类型)
     *
     * @param context
     * @param type
     */
    private static void doMake(Context context, PersisitenceType type)
    {
        // Switching on a null type throws NullPointerException before any case is reached.
        switch (type)
        {
            case NONE:
                mInstance = null;
                break;
            case DATABASE:
                mInstance = new PersisitenceDatabaseHelper(context);
                break;
            default:
                throw new RuntimeException("错误的持久化类型: " + type);
        }
    }

    /**
     * 新增用户资产
     *
     * @param assetType
     * @param number
     * @param eventID
     */
    public void increaseUserAssets(Integer assetType, String number,
                                   Integer eventID)
    {
        ZLog.d(LOG_TAG, "increaseUserAssets assetId = " + assetType
                + "; assetNum = " + number
                + "; eventId = " + eventID);
        // The short form passes null for onlyKey and extra, leaving their handling to the
        // subclass.
        increaseUserAssets(assetType, null, number, eventID, null);
    }

    public abstract void increaseUserAssets(Integer assetType, String onlyKey,
                                            String number, Integer eventID, String extra);

    /**
     * 扣除用户资产
     *
     * @param assetType
     * @param number
     * @param eventId
     */
    public void decreaseUserAssets(Integer assetType, String number,
                                   Integer eventId)
    {
        ZLog.d(LOG_TAG, "decreaseUserAssets assetId = " + assetType
                + "; assetNum = " + number + "; eventId = " + eventId);
        // Mirrors increaseUserAssets, with null onlyKey and extra and the same logging before the
        // call.
        decreaseUserAssets(assetType, null, number, eventId, null);
    }

    public abstract void decreaseUserAssets(Integer assetType, String onlyKey,
                                            String number, Integer eventId, String extra);

    /**
     * 清空用户资产
     */
    public abstract void emptyUserAssets();

    /**
     * 获取最后统计任务日期
     */
    public abstract String getLastTaskDate();

    /**
     * 保存新任务
     *
     * @param task
     */
    public abstract void saveTasks(Tasks task);

    /**
     * 根据条件保存任务信息
     *
     * @param serverId
     * @param name
     * @param type
     * @param entityType
     * @param goalProperty
     * @param goalNum
     * @param status
     * @param startTime
     * @param endTime
     * @param reward
     * @param rewardNum
     * @param describe
     * @param awardIcon
     * @param params1
     * @param params2
     */
    public abstract void saveTasks(Integer serverId, String name, String type,
                                   String entityType, String goalProperty,
                                   String goalNum, String status, String startTime, String endTime,
                                   String reward, String rewardNum, String describe,
                                   String awardIcon, String params1, String params2);

    /**
     * 清空任务信息
     */
    public abstract void emptyTasks();

    /**
     * 更新任务信息 根据参数状态 继续更新，进度，结束时间，附加参数1
     *
     * @param serverId
     * @param goalNum
     * @param endTime
     * @param params1
     */
    public abstract void updateTasks(Integer serverId, Integer goalNum, String name, String type,
                                     String entityType, String goalProperty,
                                     String status, String startTime, String endTime,
                                     String reward, String rewardNum, String describe,
                                     String awardIcon, String params1, String params2,
                                     String params3);

    /**
     * 更新任务信息 根据参数状态 继续更新，进度，结束时间，附加参数1
     *
     * @param inforamtion
     */
    public abstract void updateTasks(Tasks inforamtion);

    /**
     * 删除任务
     *
     * @param id
     */
    public abstract void deleteTasks(int id);

    /**
     * 查找任务-全查询
     *
     * @return
     */
    public abstract List<Tasks> findTasks();

    /**
     * 获取任务信息-根据ID
     *
     * @param id
     * @return
     */
    public abstract Tasks getTasks(int id);

    /**
     * 查找未完成任务-全查询
     *
     * @return
     */
    public abstract List<Tasks> findUncompleteTasks();

    /**
     * 查找完成任务-全查询
     *
     * @return
     */
    public abstract List<Tasks> findCompleteTasks();

    /**
     * 更新任务状态(完成-已完成)
     *
     * @param id
     * @param goalStatus
     */
    public abstract void updateTasksStatus(int id, int goalStatus);

    /**
     * 更新任务奖励数量(已完成-已领取)
     *
     * @param id
     * @param reward_num
     */
    public abstract void updateTasksRewardNum(int id, int reward_num);

    /**
     * 查找最新的排位任务
     *
     * @return
     */
    public int getRankingTasksId() {
        // Scans every task and keeps the id of the last one that matches, so a later match in list
        // order overrides an earlier one. It returns 0 when none match.
        int id = 0;
        List<Tasks> tasks_list = findTasks();
        if (tasks_list != null && tasks_list.size() > 0) {
            for (int i = 0; i < tasks_list.size(); i++) {
                // Like checkTasksCompleted, it reads the key from the first character of the
                // second type, so an empty second type throws here.
                int second_key = StringUtil.stringToInt(tasks_list
                        .get(i).getSecondType().substring(0, 1));
                // Unlike checkTasksCompleted, this compares the full start and end strings rather
                // than their first ten characters, so two times on the same day but with different
                // clock parts count as different.
                if (CYCLE_TASK == StringUtil.stringToInt(tasks_list.get(i).getFirstType()) && HIGHEST_RANKING_TARGET == second_key
                        && !tasks_list.get(i).getStartTime().equals(tasks_list.get(i).getEndTime())
                        && COMPLETE_STATUS > StringUtil.stringToInt(tasks_list.get(i).getStatus())) {// 未完成或无,查询
                    // 1.是循环任务
                    // 2.是名次查询
                    // 3.未在可领取 和已领取前为有效
                    // 4.开始时间和结束时间不相同
                    id = tasks_list.get(i).getId();
                }
            }
        }
        return id;
    }

    /**
     * 新增用户行为数据(赛场)
     *
     * @param raceId
     * @param props_str
     * @param score
     * @param battleTime
     */
    public void saveUserBehaviorSingle(Integer raceId, String props_str,
                                       String score, Long battleTime)
    {
        // End is now and start is now minus battleTime milliseconds, so battleTime must be
        // non-null. Unboxing a null Long throws NullPointerException.
        long timeNow = System.currentTimeMillis();
        Date endTime = new Date(timeNow);
        Date starttime = new Date(timeNow - battleTime);
        // The race argument is passed as null; only the race id, props, score and the derived
        // times are recorded.
        saveUserBehaviorSingle(raceId, null, props_str, score, starttime,
                endTime);
        ZLog.d(LOG_TAG, "saveUserBehaviorSingle raceId = " + raceId
                + "; useProp = " + props_str + "; score = " + score);
    }

    public abstract void saveUserBehaviorSingle(Integer raceId, String race,
                                                String useProp, String score, Date starttime, Date endtime);

    /**
     * 清空用户行为数据
     *
     * @param date
     */
    public abstract void deleteUserBehaviorSingle(Date date);

    /**
     * 查找用户单局信息(赛场)
     *
     * @return
     */
    public abstract List<UserBehaviorSingle> findUserBehaviorSingle();

    /**
     * 查找后台数据 充值信息
     *
     * @return
     */
    public abstract List<Recharge> findRecharge();

    /**
     * 新增充值信息
     *
     * @param recharge
     */
    public abstract void saveRecharge(Recharge recharge);

    /**
     * 新增充值信息-根据条件
     *
     * @param order_id
     * @param goodsID
     * @param money
     * @param channel
     * @param date
     */
    public abstract void saveRecharge(String order_id, Integer goodsID,
                                      String money, String channel, Date date);

    /**
     * 合并充值记录
     *
     * @param assetType
     * @param eventId
     * @return String
     */
    public String mergeAllUserAssets(Integer assetType, Integer eventId)
    {
        // Passes null onlyKey and extra; the subclass decides what merging means for them.
        return mergeAllUserAssets(assetType, null, eventId, null);
    }

    public abstract String mergeAllUserAssets(Integer assetType, String onlyKey,
                                              Integer eventId, String extra);

    /**
     * 更新充值记录
     *
     * @param assetType
     * @param eventId
     * @return
     */
    public String mergeIncreaseUserAssets(Integer assetType, Integer eventId)
    {
        // Same forwarding as mergeAllUserAssets, with null onlyKey and extra.
        return mergeIncreaseUserAssets(assetType, null, eventId, null);
    }

    public abstract String mergeIncreaseUserAssets(Integer assetType,
                                                   String onlyKey, Integer eventId, String extra);

    /**
     * 扣除充值记录
     *
     * @param assetType
     * @param eventId
     * @return
     */
    public String mergeDecreaseUserAssets(Integer assetType, Integer eventId)
    {
        // Same forwarding pattern, with null onlyKey and extra.
        return mergeDecreaseUserAssets(assetType, null, eventId, null);
    }

    public abstract String mergeDecreaseUserAssets(Integer assetType,
                                                   String onlyKey, Integer eventId, String extra);

    /**
     * 用户登录更新一天登录次数
     */
    public void updateLogin(int id) {
        ZLog.d(LOG_TAG, "updateLogin id = " + id);
        // Adds 1 to the "login" property of the given row, with race id 0 because logins are not
        // tied to a race.
        updateUserBehaviorCycleByProperty(id, "login", 0, 1);
    }

    /**
     * 修改统计表 属性累加
     * @param id
     * @param propertyName
     * @param raceId
     * @param value
     */
    public abstract void updateUserBehaviorCycleByProperty(Integer id, String propertyName
            , Integer raceId, Object value);

    /**
     * 辅助方法-将用户统计数据合并进累加的字符串
     *
     * @param checkPropertygroup 累加的字符串
     * @param race_str           用户现在统计数据
     * @return 合并后的字符串
     */
    public abstract String updatePropertyGroupUtil(String checkPropertygroup,
                                                   String race_str);

    /**
     * 更新用户行为数据中的道具使用
     * @param id
     * @param useProp 用户使用道具
     */
    public void updateUseProp(int id, String useProp) {
        ZLog.i(LOG_TAG, "updateUseProp id = " + id + "; useProp = " + useProp);
        // Prop usage goes through its own abstract method instead of
        // updateUserBehaviorCycleByProperty.
        updateUserBehaviorCycleUseProp(id, useProp);
    }

    public void updateRace(int id, int raceId) {
        ZLog.d(LOG_TAG, "updateRace id = " + id + "; raceId = " + raceId);
        // Each updateX helper maps to one property name, with raceId used as the race id.
        // resetVictory below writes value 0 to the same victory property instead of 1.
        updateUserBehaviorCycleByProperty(id, "race", raceId, 1);
    }

    public void updateHighestRanking(int id, int ranking) {
        ZLog.d(LOG_TAG, "updateRace id = " + id + "; ranking = " + ranking);
        // The ranking itself is passed as the value, and how it is combined with the stored one is
        // up to the subclass.
        updateUserBehaviorCycleByProperty(id, "highest_ranking", 0, ranking);
    }

    public void updateVictory(int id, int raceId) {
        ZLog.i(LOG_TAG, "updateVictory id = " + id + "; raceId = " + raceId);
        // Besides the ZLog entry, this also prints to standard output.
        System.out.println(">>>>>>>>>>>>>>>>>>>updateVictory id = " + id + "; raceId = " + raceId);
        updateUserBehaviorCycleByProperty(id, "victory", raceId, 1);
    }

    public void resetVictory(int id, int raceId) {
        ZLog.d(LOG_TAG, "resetVictory id = " + id + "; raceId = " + raceId);
        updateUserBehaviorCycleByProperty(id, "victory", raceId, 0);
    }

    public void updateVictoryAll(int id, int raceId) {
        ZLog.d(LOG_TAG, "updateVictoryAll id = " + id + "; raceId = " + raceId);
        // Feeds the victory_all counter that TOTAL_VICTORY_TARGET tasks read through
        // getVictoryAll.
        updateUserBehaviorCycleByProperty(id, "victory_all", raceId, 1);
    }

    public abstract long getUserBehaviorTodayId();// 获取当前程序用户行为统计表id

    /**
     * 查找用户行为数据
     *
     * @return
     */
    public abstract List<UserBehaviorCycle> findUserBehaviorCycle();

    /**
     * 根据主键获取用户行为数据
     * @param id
     * @return
     */
    public abstract UserBehaviorCycle getUserBehaviorCycle(int id);

    public abstract long getUserBehaviorCycleId(Date endTime);

    public abstract void mergeUserBehaviorCycle(Date date);

    /**
     * 保存用户行为数据
     *
     * @param saveRace
     * @param saveUseProp
     * @param saveVictory
     * @param saveVictoryAll
     * @param saveHighestRanking
     * @param saveFirst
     * @param saveStart
     * @param saveEnd
     * @param logData
     */
    public abstract long saveUserBehaviorCycle(String saveRace, String saveUseProp,
                                          String saveVictory, String saveVictoryAll, String saveHighestRanking,
                                          String saveFirst, Date saveStart, Date saveEnd, Date logData);

    /**
     * 保存用户行为数据
     *  @param saveRace
     * @param saveUseProp
     * @param saveVictory
     * @param saveVictoryAll
     * @param saveHighestRanking
     * @param saveFirst
     * @param logData
     */
    public void saveUserBehaviorCycle(String saveRace, String saveUseProp,
                                      String saveVictory, String saveVictoryAll, String saveHighestRanking,
                                      String saveFirst, Date logData) {

        // Both start and end are mMarkTodayDate, so a row saved this way covers only the day the
        // singleton was created.
        saveUserBehaviorCycle(saveRace, saveUseProp, saveVictory, saveVictoryAll, saveHighestRanking,
                saveFirst, mMarkTodayDate, mMarkTodayDate, logData);
    }

    /**
     * 更新用户行为数据（完全更新，根据id）
     * @param updateObject
     */
    public abstract void updateUserBehaviorCycle(UserBehaviorCycle updateObject);

    /**
     * 更新用户行为数据（部分更新，根据id）
     * @param id
     * @param saveRace
     * @param saveUseProp
     * @param saveVictory
     * @param saveVictoryAll
     * @param saveHighestRanking
     * @param saveFirst
     * @param saveStart
     * @param saveEnd
     * @param logData
     */
    public abstract void updateUserBehaviorCycle(Integer id, String saveRace, String saveUseProp,
                                                 String saveVictory, String saveVictoryAll, String saveHighestRanking,
                                                 String saveFirst, Date saveStart, Date saveEnd, Date logData);

    /**
     * 更新用户行为数据中的道具使用
     *
     * @param id
     * @param useProp
     */
    public abstract void updateUserBehaviorCycleUseProp(Integer id,
                                                String useProp);

    /**
     * doMake maps NONE to a null instance and DATABASE to PersisitenceDatabaseHelper, and any
     * other value ends in a RuntimeException.
     */
    public enum PersisitenceType
    {
        // 无持久化
        NONE,
        // 数据库方式保存
        DATABASE
    }
}
