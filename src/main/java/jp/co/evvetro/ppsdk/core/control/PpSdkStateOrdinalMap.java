package jp.co.evvetro.ppsdk.core.control;
