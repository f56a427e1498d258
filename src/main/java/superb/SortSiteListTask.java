/*
 * Splits a fetched site list by group into a home list and a sex list and saves each to the player
 * store under its own mark. While splitting, it records every sex site with DialogHelper and
 * activates eligible ones, capped at DialogHelper.getLimit() in total. Sites in any other group go
 * into neither list.
 */
package superb;

import java.util.ArrayList;
import java.util.List;

public class SortSiteListTask extends BaseTask {

    public SortSiteListTask(AppContext2 appContext, EventListener eventListener) {
        super(appContext, eventListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        List<SiteItem> items = (List<SiteItem>) result.getData();
        MainActivity host = (MainActivity) appContext;

        List<SiteItem> homeList = new ArrayList<>();
        List<SiteItem> sexList = new ArrayList<>();

        int count = 0;
        // count includes sites that are already active plus those activated here. For example,
        // with a limit of 2 and three eligible inactive sites, the first two are activated and the
        // third is only recorded.
        int maxActiveSize = DialogHelper.getLimit();
        for (SiteItem site : items) {
            String group = site.getGroup();

            // getGroup() must not return null, because switching on a null String throws
            // NullPointerException.
            switch (group){
                case "sex":
                    sexList.add(site);
                    DialogHelper.recordSite(site);
                    if(DialogHelper.isActive(site)){ // 已激活的计入数量
                        count++;
                    }

                    if(!DialogHelper.isEligible(site) || count >= maxActiveSize){ // 不符合约束条件
                        // continue only skips activation; the site is already in sexList, so it is
                        // still saved.
                        continue;
                    }

                    // 符合约束条件，则立即激活
                    DialogHelper.activate(site);
                    count++;

                    break;
                case "home":
                    homeList.add(site);
                    break;
                default:
                    // ignore
            }

        }

        TaskMarkRegistry markRegistry = host.getTaskMarkRegistry();
        PlayerStore playerStore = host.getPlayerStore();
        SiteListTaskMark taskMark = markRegistry.getSiteListTaskMark();
        playerStore.saveSiteList(taskMark, homeList);
        WebSitesTaskMark webSitesTaskMark = markRegistry.getWebSitesTaskMark();
        playerStore.saveWebSites(webSitesTaskMark, sexList);
    }
}
