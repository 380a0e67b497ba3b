/*
 * Stores the game's saved data in a local database through six DAOs: tasks, recharge records, an
 * asset ledger, per-game behavior rows and per-day behavior rows. The constructor sets up the
 * database singleton, builds the DAOs and then finds or inserts the behavior-cycle row for
 * mMarkTodayDate, keeping its id in a static field. Asset changes are added as ledger rows signed
 * by a flow of "1" or "-1", and the merge methods later collapse them into one row. Behavior
 * properties are strings of the form ";id-value;id-value"; updatePropertyUtil edits one id, and
 * updatePropertyGroupUtil sums two such strings id by id. mergeUserBehaviorCycle folds older daily
 * rows into the first row returned by find, setting that row's end time to null.
 */
package com.belletra.jsbc.save.db;

import android.content.Context;

import com.belletra.base.util.DateUtil;
import com.belletra.base.util.StringUtil;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.save.db.dao.AssetsDao;
import com.belletra.jsbc.save.db.dao.AssetsFlowDao;
import com.belletra.jsbc.save.db.dao.RechargeDao;
import com.belletra.jsbc.save.db.dao.TasksDao;
import com.belletra.jsbc.save.db.dao.UserBehaviorCycleDao;
import com.belletra.jsbc.save.db.dao.UserBehaviorSingleDao;
import com.belletra.jsbc.save.model.Assets;
import com.belletra.jsbc.save.model.AssetsFlow;
import com.belletra.jsbc.save.model.Recharge;
import com.belletra.jsbc.save.model.Tasks;
import com.belletra.jsbc.save.model.UserBehaviorCycle;
import com.belletra.jsbc.save.model.UserBehaviorSingle;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * 数据库持久化
  */
public class PersisitenceDatabaseHelper extends PersisitenceHelper {

    /**
     * Static, so it is shared by every instance; each constructor run overwrites it, and login
     * updates in updateUserBehaviorCycleByProperty overwrite it again.
     */
    private static long mUserBehaviorTodayId;

    private AssetsDao mAssetsDao;
    private AssetsFlowDao mAssetsFlowDao;
    private RechargeDao mRechargeDao;

    private TasksDao mTasksDao;
    private UserBehaviorCycleDao mUserBehaviorCycleDao;
    private UserBehaviorSingleDao mUserBehaviorSingleDao;

    public PersisitenceDatabaseHelper(Context context) {
        super(context);
        // Runs before the DAOs are built and before the constructor's last step queries the
        // behavior-cycle table through getUserBehaviorCycleId.
        CarDBHelper.createSingleton(mContext);
        mAssetsDao = new AssetsDao(mContext, Assets.class);
        mAssetsFlowDao = new AssetsFlowDao(mContext, AssetsFlow.class);
        mRechargeDao = new RechargeDao(mContext, Recharge.class);
        mTasksDao = new TasksDao(mContext, Tasks.class);
        mUserBehaviorCycleDao = new UserBehaviorCycleDao(mContext, UserBehaviorCycle.class);
        mUserBehaviorSingleDao = new UserBehaviorSingleDao(mContext, UserBehaviorSingle.class);
        // 得到当日用户属性表id
        mUserBehaviorTodayId = this.getUserBehaviorCycleId(mMarkTodayDate);
    }

    // 解析数字字符串，无法解析时返回0
    private static long parseLongOrZero(String value) {
        // Null and any text that is not a whole number after trimming give 0, so a malformed
        // ledger value counts as zero in the merges. Examples: " 12 " gives 12, "1.5" gives 0,
        // "abc" gives 0.
        if (value == null) {
            return 0L;
        }
        try {
            // Trimming lets padded values such as " -1 " still parse as -1.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * 把两组用户属性（属性ID-属性值）按属性ID合并求和
     */
    private String todayTotalUserProp(String oldProp, String newProp) {
        // replaceFirst removes only the first ";", which in the stored ";id-value" form is the
        // leading one. For example, ";3-2;5-1" becomes "3-2;5-1", and the split then yields no
        // empty first entry.
        oldProp = oldProp.replaceFirst(";", "");
        newProp = newProp.replaceFirst(";", "");
        // Every entry must contain "-" followed by an integer. Otherwise the index [1] or
        // Integer.parseInt below throws.
        String[] old = oldProp.trim().split(";");
        String[] nw = newProp.trim().split(";");
        // Both lists are copied into one array so that duplicates within a list and across the two
        // lists are merged the same way.
        String[] config = new String[old.length + nw.length];
        System.arraycopy(old, 0, config, 0, old.length);
        System.arraycopy(nw, 0, config, old.length, nw.length);
        // For each entry, every later entry with the same id is added into it and then replaced by
        // the marker "0-0". Example: old ";3-2;5-1" and new ";3-4" give ["3-2","5-1","3-4"]. At
        // i=0, j=2 the ids match, so the first entry becomes "3-6" and the third becomes "0-0".
        for (int i = 0; i < config.length; i++) {
            for (int j = i + 1; j < config.length; j++) {
                String temone = config[i];
                String temtwo = config[j];
                String oneprop = temone.split("-")[0];
                String onenum = temone.split("-")[1];
                String twoprop = temtwo.split("-")[0];
                String twonum = temtwo.split("-")[1];
                if (oneprop.equals(twoprop)) {
                    int sum = Integer.parseInt(onenum) + Integer.parseInt(twonum);
                    config[i] = temone.split("-")[0] + "-" + sum;
                    config[j] = "0-0";
                }
            }
        }
        // Marker entries are skipped, and so is any entry that is literally "0-0". The remaining
        // entries are rejoined with a leading ";", so the example above yields ";3-6;5-1".
        StringBuffer strbuf = new StringBuffer("");
        for (int i = 0; i < config.length; i++) {
            if (!config[i].equals("0-0")) {
                strbuf.append(";").append(config[i]);
            }
        }
        return strbuf.toString();
    }

    /**
     * 此函数是为了保存用户属性数据而添加的一个专用函数
     * 功能是在用户属性的属性值中分离出属性ID、属性值，并对属性值做修改
     * 存储形式为：  ;属性ID1-属性值1;属性ID2-属性值2;属性ID3-属性值3
     * 返回值为： 属性值按格式改变后的字符串
     **/
    private String updatePropertyUtil(String propertyValue, int propId, int numTemp) {
        // Logs the incoming value both to ZLog and to standard output before it is normalised.
        ZLog.i("PersisitenceHelper", "updatePropertyUtil propertyValue = " + propertyValue);
        System.out.println("updatePropertyUtil propertyValue = " + propertyValue);
        //保证propertyValue不为null
        propertyValue = StringUtil.isBlank(propertyValue) ? "" : propertyValue;
        // A blank input becomes "", which splits into one empty entry. That entry is skipped, so
        // the result is just ";propId-numTemp".
        String[] entries = propertyValue.split(";");
        int isHave = 0; //属性表中是否有本次记录表示的属性id
        String forReturn = "";
        //切割出不同的属性id-属性值
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                // Empty entries come from the leading separator: ";3-2".split(";") gives ["",
                // "3-2"].
                if (StringUtil.isBlank(entries[i])) {
                    continue;
                }
                String[] id_num = entries[i].split("-");
                //如果属性表中有该属性的id，则在属性值上做加法
                if (propId == StringUtil.stringToInt(id_num[0])) {
                    // A numTemp of 0 resets the value to 0 instead of adding nothing. Example:
                    // ";3-2;5-1" with propId 3 gives ";3-6;5-1" for numTemp 4, and ";3-0;5-1" for
                    // numTemp 0.
                    if (numTemp == 0) { //原位置清空置成0
                        id_num[1] = "0";
                    } else {
                        id_num[1] = (StringUtil.stringToInt(id_num[1]) + numTemp) + "";
                    }
                    entries[i] = id_num[0] + "-" + id_num[1];
                    // The loop keeps going after a match, so every entry with this id is changed,
                    // not just the first.
                    isHave = 1;
                }
                // Each kept entry is written back with a leading ";", so the output stays in the
                // stored format.
                forReturn += ";" + entries[i];
            }
        } else {
            // String.split drops trailing empty strings, so an input made only of separators, such
            // as ";", gives an empty array and ends up here.
            forReturn = "";
        }
        //如果遍历原属性表也没有在其中找到该属性id，则在表中添加新的
        if (isHave == 0) {
            // An id that is not yet present is added at the end, even when numTemp is 0. Example:
            // ";3-2" with propId 7 and numTemp 2 gives ";3-2;7-2".
            forReturn += ";" + propId + "-" + numTemp;
        }
        System.out.println("PersisitenceDatabaseHelper.updatePropertyUtil:>>>>>>>" +
            forReturn);
        return forReturn;
    }

    /**
     * 记录一条减少资产的流水
     */
    @Override
    public void decreaseUserAssets(Integer assetType, String assetsSubclassesId, String assetsNum, Integer flowFrom, String comment) {
        // 资产流水表保存
        AssetsFlow assetsFlow = new AssetsFlow(assetType
                , assetsSubclassesId, assetsNum, "-1", flowFrom, comment, mMarkTodayDate);
        // The amount is stored as given, and the "-1" flow column carries the sign. The merge
        // methods read both values through parseLongOrZero.
        mAssetsFlowDao.insert(assetsFlow);
    }

    /**
     * 删除任务
     */
    @Override
    public void deleteTasks(int id) {
        mTasksDao.delete(id);
    }

    /**
     * 删除用户行为表内结束日期早于给定日期的记录
     */
    @Override
    public void deleteUserBehaviorSingle(Date markTodayDate) {
        // Loads every single-game row and deletes qualifying rows one by one by id.
        List<UserBehaviorSingle> userBehaviorSingles = mUserBehaviorSingleDao.find();
        if (userBehaviorSingles != null && userBehaviorSingles.size() > 0) {
            for (int i = 0; i < userBehaviorSingles.size(); i++) {
                // The given date comes first and the row's end time second. Only rows for which
                // daysOfTwo returns a negative value are deleted.
                int days = DateUtil.daysOfTwo(markTodayDate, userBehaviorSingles.get(i).getEndTime());
                if (days < 0) {
                    mUserBehaviorSingleDao.delete(userBehaviorSingles.get(i).getId().intValue());
                }
            }
        }
    }

    /**
     * 清空任务
     */
    @Override
    public void emptyTasks() {
        // 删除所有任务记录
        this.mTasksDao.execSql("delete from 'tasks'", null);
        // 压缩数据库
        this.mTasksDao.execSql("vacuum", null);
        // 重置id
        this.mTasksDao.execSql("update sqlite_sequence set seq=0 where name='tasks'", null);
    }

    /**
     * 清空资产流水表
     */
    @Override
    public void emptyUserAssets() {
        // Deletes all ledger rows, then compacts the file with VACUUM, then resets the table's
        // sqlite_sequence counter so the next AUTOINCREMENT id is 1. If the table has no counter
        // row, the update changes nothing.
        mAssetsFlowDao.execSql("delete from 'assets_flow'", null);
        mAssetsFlowDao.execSql("vacuum", null);
        mAssetsFlowDao.execSql("update sqlite_sequence set seq=0 where name='assets_flow'", null);
    }

    /**
     * 查询完成的任务
     */
    @Override
    public List<Tasks> findCompleteTasks() {
        // Rows come back newest id first. This lookup also deletes rows as a side effect, as shown
        // below.
        List<Tasks> tasks = mTasksDao.execSqlQuery("select * from tasks order by id desc", null);
        List<Tasks> tasks1 = new ArrayList<Tasks>();

        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                // 格式化任务结束时间，便于后面使用DateUtil.daysOfTwo工具类做判断
                Date date2 = mMarkTodayDate;
                try {
                    // If the end time cannot be parsed, date2 stays mMarkTodayDate, so the expiry
                    // check compares today with itself.
                    date2 = formatDate.parse(tasks.get(i).getEndTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // 任务已完成
                if (StringUtil.stringToInt(tasks.get(i).getStatus()) == COMPLETE_STATUS) {
                    // Only exact matches of COMPLETE_STATUS are collected here.
                    tasks1.add(tasks.get(i));
                }
                // 任务已完成3XX
                if (StringUtil.stringToInt(tasks.get(i).getStatus()) / 100 == 3) {
                    // Integer division accepts any status from 300 to 399 (for example 350 / 100
                    // == 3). This check is independent of the one above, so a status that passes
                    // both adds the task twice.
                    tasks1.add(tasks.get(i));
                }
                // 状态为99的任务直接删除
                if (StringUtil.stringToInt(tasks.get(i).getStatus()) == VOID_STATUS) {
                    // The row is deleted from the table, but the task stays in the result if an
                    // earlier check already added it.
                    mTasksDao.delete(tasks.get(i).getId().intValue());
                }
                // Worked out for every task, including tasks that were just deleted or collected
                // above.
                int days = DateUtil.daysOfTwo(mMarkTodayDate, date2);

                // 结束时间早于当天且未完成的任务直接删除
                if (days < 0 && StringUtil.stringToInt(tasks.get(i).getStatus()) < COMPLETE_STATUS)
                {
                    // Removes tasks whose daysOfTwo result is negative and whose status is below
                    // COMPLETE_STATUS.
                    mTasksDao.delete(tasks.get(i).getId().intValue());
                }
            }
            // Both branches return the same list, which is empty when the query found nothing.
            return tasks1;
        } else {
            return tasks1;
        }

    }

    /**
     * 查询充值信息
     */
    @Override
    public List<Recharge> findRecharge() {
        return mRechargeDao.find();
    }

    /**
     * 查找任务
     */
    @Override
    public List<Tasks> findTasks() {
        // Same ordering as findCompleteTasks, but with no filtering and no deletion.
        return this.mTasksDao.execSqlQuery("select*from tasks order by id desc", null);
    }

    /**
     * 查询未完成的任务
     */
    @Override
    public List<Tasks> findUncompleteTasks() {
        // Uses the DAO's plain find, so the order is whatever find returns rather than id
        // descending. Nothing is deleted.
        List<Tasks> tasks = mTasksDao.find();
        List<Tasks> tasks1 = new ArrayList<Tasks>();

        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                // Keeps statuses strictly below COMPLETE_STATUS; completed, 3xx and void tasks are
                // left out.
                if (StringUtil.stringToInt(tasks.get(i).getStatus()) < COMPLETE_STATUS) {
                    tasks1.add(tasks.get(i));
                }
            }
            return tasks1;
        } else {
            return tasks1;
        }

    }

    /**
     * 按照周期获取用户行为数据
     */
    @Override
    public List<UserBehaviorCycle> findUserBehaviorCycle() {
        return mUserBehaviorCycleDao.find();
    }

    /**
     * 查询游戏后保存的用户行为单次数据
     */
    @Override
    public List<UserBehaviorSingle> findUserBehaviorSingle() {
        return mUserBehaviorSingleDao.find();
    }

    /**
     * 得到最后一个任务的开始时间
     */
    @Override
    public String getLastTaskDate() {
        // "Last" means the highest id, because the rows are sorted by id descending.
        List<Tasks> tasks = mTasksDao.execSqlQuery("select * from tasks order by id desc", null);
        ZLog.d("PersisitenceHelper", "getLastTaskDate list.size() = " + tasks.size());
        if (tasks != null && tasks.size() > 0) {
            ZLog.d("PersisitenceHelper", "getLastTaskDate list.get(0).getId() = " + tasks.get(0).getId());
            // Returns the start time string of the newest row. An empty table gives null.
            return tasks.get(0).getStartTime();
        } else {
            return null;
        }

    }

    /**
     * 获取id对应的任务
     */
    @Override
    public Tasks getTasks(int id) {
        return mTasksDao.get(id);
    }

    /**
     * 按id获取某个周期行为数据
     */
    @Override
    public UserBehaviorCycle getUserBehaviorCycle(int id) {
        return mUserBehaviorCycleDao.get(id);
    }

    /**
     * 创建或获取当日用户属性表id(利用结束日期的天字符串对比)
     */
    @Override
    public long getUserBehaviorCycleId(Date endDate) {
        // Scans all cycle rows for the first whose end time formats to the same day string as
        // endDate.
        List<UserBehaviorCycle> userBehaviorCycles = this.findUserBehaviorCycle();
        long todayId = 0;
        if (userBehaviorCycles != null && userBehaviorCycles.size() > 0) {
            for (int i = 0; i < userBehaviorCycles.size(); i++) {
                // Days are compared through formatDate output, so any two dates that format the
                // same count as one day. The first matching row wins.
                // The accumulator row has no end time and matches no day.
                if (userBehaviorCycles.get(i).getEndTime() != null
                        && formatDate.format(endDate).equals(formatDate.format(userBehaviorCycles.get(i).getEndTime()))) {
                    // Stops at the first match, so later rows for the same day are never returned.
                    todayId = userBehaviorCycles.get(i).getId();
                    break;
                }
            }
        } else { //表为空时先创建一条结束时间为空的记录
            // On an empty table this inserts a row with start and end time both set to
            // mMarkTodayDate and time set to null. todayId stays 0, so the block below inserts a
            // second row.
            this.saveUserBehaviorCycle(null, null, null, null, null, null, mMarkTodayDate,
                    mMarkTodayDate, null);
        }
        // 如果今日记录为空
        if (todayId == 0) {
            // Because of the parameter order, mMarkTodayDate goes into both startTime and endTime,
            // and endDate goes into the time column. Later lookups therefore match this row by
            // mMarkTodayDate's day.
            todayId = this.saveUserBehaviorCycle(null, null, null, null, null, null, mMarkTodayDate,
                    mMarkTodayDate, endDate);
        }

        // A non-positive id returned by insert is treated as a failed save and ends the call with
        // a RuntimeException.
        if (todayId <= 0) {
            throw new RuntimeException("持久化失败！");
        }
        return todayId;
    }

    /**
     * 得到当日的属性表id
     */
    @Override
    public long getUserBehaviorTodayId() {
        // Returns the shared static id that was last resolved by a constructor or by a login
        // update.
        return this.mUserBehaviorTodayId;
    }

    /**
     * 记录一条增加资产的流水
     */
    @Override
    public void increaseUserAssets(Integer assetType, String assetsSubclassesId, String assetsNum, Integer flowFrom, String comment) {
        // Same as decreaseUserAssets, but with flow "1" so the amount is added when merged.
        AssetsFlow assetsFlow = new AssetsFlow(assetType
                , assetsSubclassesId, assetsNum, "1", flowFrom, comment, mMarkTodayDate);
        mAssetsFlowDao.insert(assetsFlow);

    }

    /**
     *  合并用户所有资产信息
     */
    @Override
    public String mergeAllUserAssets(Integer assetType, String assetsSubclassesId, Integer flowFrom, String comment) {
        // 1.查询出所有的流水信息
        List<AssetsFlow> assetsFlows = mAssetsFlowDao.find();
        // 2.增减资产
        long assetsAll = 0;
        // 保证有记录
        if (assetsFlows != null && assetsFlows.size() > 0) {
            // Rows with flow 1 add their amount and rows with flow -1 subtract it; any other flow
            // value is ignored. Example: (1,"100"), (-1,"30"), (1,"abc") give 100 - 30 + 0 = 70.
            for (int i = 0; i < assetsFlows.size(); i++) {
                long flow = parseLongOrZero(assetsFlows.get(i).getFlowTo());
                if (flow == 1) {
                    assetsAll = assetsAll + parseLongOrZero(assetsFlows.get(i).getAssetNum());
            } else if (flow == -1) {
                    assetsAll = assetsAll - parseLongOrZero(assetsFlows.get(i).getAssetNum());
            }
        }
        }

        // 3.清空表
        this.emptyUserAssets();
        // 4.重新记入唯一一条流水（增，或减）
        String flowToVaule = assetsAll >= 0 ? "1" : "-1";
        // The whole ledger is replaced by one row that holds the absolute total and the matching
        // sign. A total of -40 is stored as "40" with flow "-1", and an empty ledger gives "0"
        // with flow "1".
        AssetsFlow assetsFlowNew = new AssetsFlow(assetType,
                assetsSubclassesId, Math.abs(assetsAll) + "", flowToVaule, flowFrom, comment, mMarkTodayDate);
        this.mAssetsFlowDao.insert(assetsFlowNew);

        // Returns the signed total, for example "-40".
        return assetsAll + "";
    }

    /**
     * 合并所有减少资产的流水
     */
    @Override
    public String mergeDecreaseUserAssets(Integer assetType, String assetsSubclassesId, Integer flowFrom, String comment) {
        // 1.查询出所有的流水信息
        List<AssetsFlow> assetsFlows = mAssetsFlowDao.find();
        // 2.减少：为负的资产
        long assetsAll = 0;
        // 保证有记录
        if (assetsFlows != null && assetsFlows.size() > 0) {
            // Only flow -1 rows are summed, and each is deleted by id. Rows with flow 1 stay in
            // the ledger.
            for (int i = 0; i < assetsFlows.size(); i++) {
                // 流水方向（1增，-1减）
                long flow = parseLongOrZero(assetsFlows.get(i).getFlowTo());

                // 为减
                if (flow == -1) {
                    assetsAll = assetsAll + parseLongOrZero(assetsFlows.get(i).getAssetNum());
                    // 删除该流水
                    this.mAssetsFlowDao.delete(assetsFlows.get(i).getId().intValue());
                }
            }
        }

        // 3.重新记入唯一一条流水（减）
        AssetsFlow assetsFlowNew = new AssetsFlow(assetType,
                assetsSubclassesId, assetsAll + "", "-1", flowFrom, comment, mMarkTodayDate);
        // The combined row is inserted even when there were no decrease rows, in which case its
        // amount is "0".
        this.mAssetsFlowDao.insert(assetsFlowNew);

        // The sign is added as text, so a total of 30 returns "-30" and a total of 0 returns "-0".
        return "-" + assetsAll + "";
    }

    /**
     * 合并所有增加资产的流水
     */
    @Override
    public String mergeIncreaseUserAssets(Integer assetType, String assetsSubclassesId, Integer flowFrom, String comment) {
        // 1.查询出所有的流水信息
        List<AssetsFlow> assetsFlows = mAssetsFlowDao.find();
        // 2.增加：为正的资产
        long assetsAll = 0;
        // 保证有记录
        if (assetsFlows != null && assetsFlows.size() > 0) {
            // Mirror of mergeDecreaseUserAssets: only flow 1 rows are summed and deleted.
            for (int i = 0; i < assetsFlows.size(); i++) {
                // 流水方向（1增，-1减）
                long flow = parseLongOrZero(assetsFlows.get(i).getFlowTo());

                // 为增
                if (flow == 1) {
                    assetsAll = assetsAll + parseLongOrZero(assetsFlows.get(i).getAssetNum());
                    // 删除该流水
                    this.mAssetsFlowDao.delete(assetsFlows.get(i).getId().intValue());
            }
            }
        }

        // 3.重新记入唯一一条流水（增）
        AssetsFlow assetsFlowNew = new AssetsFlow(assetType,
                assetsSubclassesId, assetsAll + "", "1", flowFrom, comment, mMarkTodayDate);
        // The combined row is inserted even when the sum is 0, so the ledger always ends up with
        // at least this one row.
        this.mAssetsFlowDao.insert(assetsFlowNew);

        // Returns the unsigned total, for example "70".
        return "" + assetsAll;
    }

    /**
     * 把一段时间的用户属性汇总到第一条记录（包括所有属性值和时间）
     */
    @Override
    public void mergeUserBehaviorCycle(Date nowTime) {
        // Element 0 of find's result serves as the running total. If its end time was set, it is
        // first changed to a null end time with a start time of today and written back, which also
        // keeps getUserBehaviorCycleId from ever matching it.
        List<UserBehaviorCycle> userBehaviorCycles = mUserBehaviorCycleDao.find();
        //如果用户属性表有数据
        if (userBehaviorCycles != null && userBehaviorCycles.size() > 0) {
            //第一条记录的结束时间不为空时
            if (userBehaviorCycles.get(0).getEndTime() != null) {
                // 修改结束时间标志为空
                userBehaviorCycles.get(0).setEndTime(null);
                // 修改开始时间为当日
                userBehaviorCycles.get(0).setStartTime(mMarkTodayDate);
                // 修改当日用户属性到表里
                this.mUserBehaviorCycleDao.update(userBehaviorCycles.get(0));
            }
            // Reset after each merged row, so each older row adds at most 1 to the login total.
            int count = 0;
            // Starts at 1 to skip the running-total row. Only rows whose daysOfTwo against nowTime
            // is negative are merged and then deleted.
            for (int i = 1; i < userBehaviorCycles.size(); i++) {
                // 判断记录的结束时间是否早于给定时间
                int oldToday = DateUtil.daysOfTwo(nowTime,
                        userBehaviorCycles.get(i).getEndTime());

                // 如果是以前的记录
                if (oldToday < 0) {
                    // 累加
                    userBehaviorCycles.get(0).setRace(
                            this.updatePropertyGroupUtil(
                                    userBehaviorCycles.get(0).getRace(), userBehaviorCycles.get(i).getRace()));
                    // Each property string is summed id by id into the running total. Example:
                    // ";3-2" plus ";3-1;4-5" gives ";3-3;4-5".
                    userBehaviorCycles.get(0).setUseProp(
                            this.updatePropertyGroupUtil(
                                    userBehaviorCycles.get(0).getUseProp(), userBehaviorCycles.get(i).getUseProp()));
                    userBehaviorCycles.get(0).setVictory(
                            this.updatePropertyGroupUtil(
                                    userBehaviorCycles.get(0).getVictory(), userBehaviorCycles.get(i).getVictory()));
                    userBehaviorCycles.get(0).setVictoryAll(
                            this.updatePropertyGroupUtil(
                                    userBehaviorCycles.get(0).getVictoryAll(), userBehaviorCycles.get(i).getVictoryAll()));

                    // Counts login days, not logins: a row with login "3" adds 1, and a row with
                    // login "0" adds nothing.
                    if (StringUtil.stringToInt(userBehaviorCycles.get(i).getLogin()) > 0) {
                        // 登陆了
                        count++;
                    }
                    // 把登录天数加在第一条记录上
                    userBehaviorCycles.get(0).setLogin(""
                            + (StringUtil.stringToInt(userBehaviorCycles.get(0).getLogin()) + count));
                    // The reset also runs when count was not incremented, so the value is 0 before
                    // every row.
                    count = 0;

                    // 如果当前最高排名小于该记录的最高排名
                    if (StringUtil.stringToInt(userBehaviorCycles.get(0).getHighestRanking())
                            < StringUtil.stringToInt(userBehaviorCycles.get(i).getHighestRanking())) {
                        // Keeps the larger integer ranking. Text that is not a number is compared
                        // through StringUtil.stringToInt.
                        userBehaviorCycles.get(0).setHighestRanking(
                                userBehaviorCycles.get(i).getHighestRanking());
                    }

                    // 修改时间为当日
                    userBehaviorCycles.get(0).setTime(mMarkTodayDate);

                    // 删除已合并的旧记录
                    this.mUserBehaviorCycleDao.delete(userBehaviorCycles.get(i).getId().intValue());
                }
            }
            // 把合并结果更新到表里
            this.mUserBehaviorCycleDao.update(userBehaviorCycles.get(0));
        } else {
            // 如果什么都没有，则手动创建一条新数据
            this.saveUserBehaviorCycle(null, null, null, null, null, null, mMarkTodayDate,
                    mMarkTodayDate, null);
        }
    }

    /**
     * 保存充值记录
     */
    @Override
    public void saveRecharge(Recharge recharge) {
        mRechargeDao.insert(recharge);
    }

    /**
     * 保存充值记录
     */
    @Override
    public void saveRecharge(String token, Integer orderId, String productId, String currentUserid,
            Date time) {
        // Builds the record from the arguments and stores it the same way as the other
        // saveRecharge overload.
        Recharge recharge = new Recharge(token, orderId, productId, currentUserid, time);
        mRechargeDao.insert(recharge);
    }

    /**
     * 添加任务
     */
    @Override
    public void saveTasks(Tasks tasks2) {
        mTasksDao.insert(tasks2);
    }

    /**
     * 添加任务
     */
    @Override
    public void saveTasks(Integer type, String taskTitle, String taskContent,
            String rewardAssets, String rewardNum, String rewardDscr, String endTime, String status,
            String expand1, String expand2, String expand3, String expand4, String expand5, String expand6,
            String expand7) {
        // Creates a task row with no id set, so the insert assigns one.
        Tasks tasks = new Tasks(type, taskTitle, taskContent, rewardAssets, rewardNum,
                rewardDscr, endTime, status, expand1, expand2, expand3, expand4, expand5, expand6,
                expand7);
        mTasksDao.insert(tasks);
    }

    /**
     * 保存用户整个游戏过程中的行为(按周期保存)
     */
    @Override
    public long saveUserBehaviorCycle(String race, String useProp, String victory,
            String victoryAll, String login, String highestRanking, Date startTime, Date endTime, Date time) {
        // Fields go in the order race, useProp, victory, victoryAll, login, highestRanking,
        // startTime, endTime, time, which getUserBehaviorCycleId depends on.
        UserBehaviorCycle userBehaviorCycle = new UserBehaviorCycle(race, useProp, victory, victoryAll, login,
                highestRanking, startTime, endTime, time);
        // The insert result is returned as the new row's id. getUserBehaviorCycleId treats values
        // of 0 or below as failure.
        return this.mUserBehaviorCycleDao.insert(userBehaviorCycle);
    }

    /**
     * 保存用户游戏后的单次行为
     */
    @Override
    public void saveUserBehaviorSingle(Integer raceId, String raceDscr, String useProp, String score,
            Date startTime, Date endTime) {

        // Writes every argument to standard output before the row is stored.
        System.out.println("PersisitenceDatabaseHelper>>>>>>>raceId:" + raceId +
            "raceDscr:" + raceDscr + "useProp:" + useProp + "score:" + score + "startTime:" +
            startTime + "endTime:" + endTime);

        UserBehaviorSingle userBehaviorSingle = new UserBehaviorSingle(raceId, raceDscr, useProp, score,
                startTime, endTime);

        this.mUserBehaviorSingleDao.insert(userBehaviorSingle);
    }

    /**
     * 用户行为动作属性保存（即一次保存数据中包含多个类别的属性值）
     */
    @Override
    public String updatePropertyGroupUtil(String oldProp, String newProp) {
        // Handles four cases. If both strings have content, they are merged id by id. If only
        // oldProp has content, it is returned. If both are blank, "" is returned. If only newProp
        // has content, it is returned unchanged. Example: old null and new ";5-1" give ";5-1".
        System.out.println(
                "PersisitenceDatabaseHelper.updatePropertyGroupUtil>>>>>>旧:" +
                oldProp);
        System.out.println(
                "PersisitenceDatabaseHelper.updatePropertyGroupUtil>>>>>>新:" +
                newProp);
        // 防止出现空指针
        if (!StringUtil.isBlank(oldProp) && !StringUtil.isBlank(newProp)) {
            // 两组属性都有值时按属性ID合并
            newProp = this.todayTotalUserProp(oldProp, newProp);
            System.out.println(
                    "PersisitenceDatabaseHelper.updatePropertyGroupUtil>>>>>>最新:" +
                    newProp);
        } else if (StringUtil.isBlank(newProp) && !StringUtil.isBlank(oldProp)) {
            newProp = oldProp;
        } else if (StringUtil.isBlank(newProp) && StringUtil.isBlank(oldProp)) {
            newProp = "";
        }
        return newProp;
    }

    /**
     * 更新任务
     */
    @Override
    public void updateTasks(Tasks task) {
        // Writes the given object as it is, replacing every stored field of the row with its id.
        this.mTasksDao.update(task);
    }

    /**
     * 更新任务
     */
    @Override
    public void updateTasks(Integer id, Integer type, String taskTitle, String taskContent,
            String rewardAssets, String rewardNum, String rewardDscr, String endTime, String status,
            String expand1, String expand2, String expand3, String expand4, String expand5, String expand6,
            String expand7) {
        // A new object is built and given the id, so every field, including the extra expand
        // values, is overwritten by the arguments.
        Tasks tasks = new Tasks(type, taskTitle, taskContent, rewardAssets, rewardNum, rewardDscr,
                endTime, status, expand1, expand2, expand3, expand4, expand5, expand6, expand7);
        tasks.setId(id);
        mTasksDao.update(tasks);
    }

    /**
     * 任务状态值乘以给定倍数后保存
     */
    @Override
    public void updateTasksRewardNum(int id, int rewardNum) {
        // Multiplies the status, not a reward field, and writes the result back into status.
        // Example: status "3" with rewardNum 100 becomes "300", which findCompleteTasks then
        // counts as a 3xx completed task.
        Tasks returnTasks = mTasksDao.get(id);
        returnTasks.setStatus(StringUtil.stringToInt(returnTasks.getStatus()) * rewardNum + "");
        mTasksDao.update(returnTasks);
    }

    /**
     * 更新任务状态
     */
    @Override
    public void updateTasksStatus(int id, int status) {
        // Reads the row first, so only the status changes and the other fields keep their stored
        // values.
        Tasks returnTasks = mTasksDao.get(id);
        returnTasks.setStatus(status + "");
        mTasksDao.update(returnTasks);
    }

    /**
     * 更新用户行为数据表
     */
    @Override
    public void updateUserBehaviorCycle(UserBehaviorCycle userBehaviorCycle) {
        // Overwrites the row that has the object's id.
        mUserBehaviorCycleDao.update(userBehaviorCycle);
    }

    /**
     * 更新用户行为数据表
     */
    @Override
    public void updateUserBehaviorCycle(Integer id, String race, String useProp, String victory,
            String victoryAll, String login, String highestRanking, Date startTime, Date endTime,
            Date time) {
        // Any argument passed as null is stored as null, because the whole row is rebuilt from the
        // arguments.
        UserBehaviorCycle userBehaviorCycle = new UserBehaviorCycle(race, useProp, victory, victoryAll,
                login, highestRanking, startTime, endTime, time);
        userBehaviorCycle.setId(id);
        mUserBehaviorCycleDao.update(userBehaviorCycle);
    }

    /**
     * 按属性名更新用户行为数据
     */
    @Override
    public void updateUserBehaviorCycleByProperty(Integer idIn, String updateProperty, Integer propId,
            Object vauleUpdate) {
        // Property names are compared with exact strings: "login", "race", "victory", "use_prop",
        // "highest_ranking" and "victory_all".
        ZLog.i("PersisitenceHelper", "updateUserBehaviorCycleByProperty propertyName = " + updateProperty
                    + "   id=" + idIn);
        // 如果是在更新总登录次数，则直接把id设定为当天属性表的id
        if ("login".equals(updateProperty)) {
            // For login updates the shared today id is resolved again and replaces the caller's
            // id. getUserBehaviorCycleId inserts a row if no row matches today.
            this.mUserBehaviorTodayId = this.getUserBehaviorCycleId(mMarkTodayDate);
            // 如果id对应的属性表不是今天，则设定为今天
            if ((int) this.mUserBehaviorTodayId != idIn) {
                idIn = (int) this.mUserBehaviorTodayId;
            }
        }

        // Loads the target row; an id with no row stops the update below.
        UserBehaviorCycle userBehaviorCycle = this.getUserBehaviorCycle(idIn);
        // 如果传进来的id没有，则直接返回
        if (userBehaviorCycle == null) {
            ZLog.e("PersisitenceHelper", "updateUserBehaviorCycleByProperty id=" + idIn + "not exist");
            return;
        }
        // 最高排名只在新值更大时更新
        if (!"highest_ranking".equals(updateProperty)
                || StringUtil.stringToInt(userBehaviorCycle.getHighestRanking()) < (Integer) vauleUpdate) {
            // 用户属性表登录总次数
            if ("login".equals(updateProperty)) {
                // Reached for every name except "highest_ranking", and for that one only when the
                // new value is larger than the stored one. vauleUpdate must be an Integer, because
                // each branch casts it. Login adds to the count ("4" plus 1 gives "5"). Race,
                // victory, use_prop and victory_all go through updatePropertyUtil with propId. An
                // unknown name changes only the time before the row is written.
                int login = StringUtil.stringToInt(userBehaviorCycle.getLogin());
                login = login + (Integer) vauleUpdate;
                userBehaviorCycle.setLogin(login + "");
            } else if ("race".equals(updateProperty)) {
                // 用户属性表赛车总使用次数
                userBehaviorCycle.setRace(this.updatePropertyUtil(userBehaviorCycle.getRace(),
                        propId, (Integer) vauleUpdate));
            } else if ("victory".equals(updateProperty)) {
                // 用户属性表赢场次
                userBehaviorCycle.setVictory(this.updatePropertyUtil(
                        userBehaviorCycle.getVictory(), propId, (Integer) vauleUpdate));
            } else if ("use_prop".equals(updateProperty)) {
                // 用户属性表道具使用次数
                userBehaviorCycle.setUseProp(this.updatePropertyUtil(
                        userBehaviorCycle.getUseProp(), propId, (Integer) vauleUpdate));
            } else if ("highest_ranking".equals(updateProperty)) {
                // 总最高成绩
                userBehaviorCycle.setHighestRanking((Integer) vauleUpdate + "");
            } else if ("victory_all".equals(updateProperty)) {
                // 用户属性表全场赢场次
                userBehaviorCycle.setVictoryAll(this.updatePropertyUtil(
                        userBehaviorCycle.getVictoryAll(), propId, (Integer) vauleUpdate));
            }
            // 修改属性表time字段
            userBehaviorCycle.setTime(mMarkTodayDate); // 修改成当前时间
            // 真正修改属性表内容
            mUserBehaviorCycleDao.update(userBehaviorCycle);
        }
    }

    /**
     * 对user_behavior_cycle表的use_prop项进行累加
     **/
    @Override
    public void updateUserBehaviorCycleUseProp(Integer id, String userPropIn) {
        // 对传入的累加
        UserBehaviorCycle userBehaviorCycle = this.getUserBehaviorCycle(id);
        // Sums a whole property string into use_prop. Example: stored ";2-1" plus input ";2-3;4-1"
        // gives ";2-4;4-1", after which the time is set to today and the row is saved.
        userBehaviorCycle.setUseProp(this.updatePropertyGroupUtil(
                userBehaviorCycle.getUseProp(), userPropIn));
        // 修改属性表time字段
        userBehaviorCycle.setTime(mMarkTodayDate); // 修改成当前时间
        // 真正修改属性表内容
        mUserBehaviorCycleDao.update(userBehaviorCycle);
    }

}
