package cn.quaviro.dfchatlib.db;

import cn.quaviro.dfchatlib.db.model.Industry;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindCallback;

import java.util.List;

/**
 * The stored industry accounts, one row per account.
 */
public class DBManagerIndustry {
    private static final DBManagerIndustry INSTANCE = new DBManagerIndustry();

    public static DBManagerIndustry getInstance() {
        return INSTANCE;
    }

    public Industry findIndustry(String account) {
        return LitePal.where("account = ?", account).findFirst(Industry.class);
    }

    public void findIndustryAsync(String account, FindCallback<Industry> callback) {
        LitePal.where("account = ?", account).findFirstAsync(Industry.class).listen(callback);
    }

    /** Stores each industry, replacing the stored row of the same account. */
    public void saveAll(List<Industry> list) {
        for (Industry industry : list) {
            industry.saveOrUpdate("account = ?", industry.getAccount());
        }
    }
}
