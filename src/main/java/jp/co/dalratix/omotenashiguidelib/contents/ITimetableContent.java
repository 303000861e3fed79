/*
 * Content holding a list of Timetable objects.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.assets.Timetable;

public interface ITimetableContent extends IContent {

    List<Timetable> getTimetables();

}
