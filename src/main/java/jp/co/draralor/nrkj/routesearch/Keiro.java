/*
 * Plain data for one searched route: totals, flags, notice counts paired with their text lists,
 * and the per-leg KeiroInformation entries.
 */
package jp.co.draralor.nrkj.routesearch;

import java.util.ArrayList;

public class Keiro {
    
    int totalCost;
    
    int totalTime;
    
    int totalPath;
    
    int flags;
    
    int serviceInformationNumber;
    
    ArrayList<String> serviceInformation;
    
    int constructionInformationNumber;
    
    ArrayList<String> constructionInformation;
    
    int lineInformationNumber;
    
    ArrayList<String> lineInformation;
    
    /**
     * The only list created up front; the others stay null until they are assigned.
     */
    ArrayList<KeiroInformation> untinInformation = new ArrayList<KeiroInformation>();

}
