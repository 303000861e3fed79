package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.resourcedecorators.NearSpotDecorator;

/** 付近スポット API の結果 */
public class GetSpotlistResult {

    public final List<NearSpotDecorator> spots;

    public GetSpotlistResult(@JsonProperty("spots") List<NearSpotDecorator> spots) {
        this.spots = spots;
    }
}
