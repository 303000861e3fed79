package jp.co.dalratix.omotenashiguidelib.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.dalratix.omotenashiguidelib.Command;

/**
 * 状態を登録されたコマンドに順に渡す
 */
public class EventRouter {

    private static final EventRouter instance = new EventRouter();
    private final List<Command> commands = new CopyOnWriteArrayList<>();

    public static EventRouter getInstance() {
        return instance;
    }

    /** 同じクラスのコマンドは置き換える */
    public void register(Command command) {
        for (Command registered : commands) {
            if (registered.getClass() == command.getClass()) {
                commands.remove(registered);
            }
        }
        commands.add(command);
    }

    public void route(DecorationState state) {
        for (Command command : commands) {
            command.execute(state);
        }
    }
}
