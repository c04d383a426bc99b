package app.display;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/** The connection to the game server: writes the client's messages, and a reader thread applies the server's. */
public final class Network implements Runnable {

    /**
     * Created on the first call to instance().
     */
    private static Network instance;

    private StreamConnection connection;
    private DataInputStream in;
    private DataOutputStream out;

    public static Network instance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    public void connect(String url) throws IOException {
        connection = (StreamConnection) Connector.open(url);
        in = connection.openDataInputStream();
        out = connection.openDataOutputStream();
        // The streams are opened before the reader thread starts, because run reads from in at
        // once.
        new Thread(this).start();
    }

    /**
     * Message 1: a type byte, then x and y as shorts. Only the low 16 bits of each coordinate are
     * sent. Every writer is synchronized on this object, so messages from different threads do not
     * mix on the stream.
     */
    public synchronized void move(int x, int y) {
        try {
            out.writeByte(1);
            out.writeShort(x);
            out.writeShort(y);
            out.flush();
        } catch (IOException e) {
            // A failed write is only printed, so the caller never learns the message was lost.
            e.printStackTrace();
        }
    }

    /**
     * Message 2: the map as a short and the zone as one byte.
     */
    public synchronized void travel(int map, int zone) {
        try {
            out.writeByte(2);
            out.writeShort(map);
            out.writeByte(zone);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void zone(int zone) {
        try {
            out.writeByte(3);
            out.writeByte(zone);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Selects the skill to use. */
    public synchronized void useSkill(int skillId) {
        // Message 4: the skill id is sent as one byte.
        try {
            out.writeByte(4);
            out.writeByte(skillId);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Uses the selected skill on oneself. */
    public synchronized void confirm() {
        try {
            out.writeByte(5);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Attacks the selected mobs (Monster) and players (Player). */
    public synchronized void sendGroup(ItemList mobs, ItemList players, int type) {
        // Message 6: the type, then the mob count and short ids, then the player count and int
        // ids. Each count is sent as one byte.
        try {
            out.writeByte(6);
            out.writeByte(type);
            out.writeByte(mobs.size());
            for (int i = 0; i < mobs.size(); i++) {
                out.writeShort(((Monster) mobs.elementAt(i)).id);
            }
            out.writeByte(players.size());
            for (int i = 0; i < players.size(); i++) {
                out.writeInt(((Player) players.elementAt(i)).id);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Uses the selected skill on that player. */
    public synchronized void attack(int playerId) {
        try {
            out.writeByte(7);
            out.writeInt(playerId);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 8: a short type, then the text as modified UTF-8 after a two-byte length.
     */
    public synchronized void send(short type, String text) {
        try {
            out.writeByte(8);
            out.writeShort(type);
            out.writeUTF(text);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reader thread. It ends when a read fails, including on an unknown message type, because read
     * throws IOException for it.
     */
    public void run() {
        try {
            while (true) {
                read(in.readByte());
            }
        } catch (IOException e) {
            System.out.println("connection closed: " + e);
        }
    }

    private void read(int cmd) throws IOException {
        Player me = Player.self();
        switch (cmd) {
            case 1: {
                // Login message: id, class, hp, then the skill list. The list is fully built
                // before it replaces me.skills.
                me.id = in.readInt();
                me.charClass.id = in.readByte();
                me.hp = in.readInt();
                me.maxHp = in.readInt();
                ItemList skills = new ItemList();
                // The count is a signed byte, so a value of 128 or more reads as negative and no
                // skills are read.
                int n = in.readByte();
                for (int i = 0; i < n; i++) {
                    Skill a = new Skill();
                    a.def = new SkillDef(in.readByte(), in.readByte(), in.readByte());
                    a.cooldown = in.readInt();
                    a.rangeX = in.readShort();
                    a.rangeY = in.readShort();
                    a.maxTargets = in.readByte();
                    skills.addElement(a);
                    // The first kind 1 skill becomes the current skill, but only if none was set
                    // before.
                    if (Behavior.currentSkill == null && a.def.kind == 1) {
                        Behavior.currentSkill = a;
                    }
                }
                me.skills = skills;
                break;
            }
            case 2: {
                // Map message: the map and zone, the player's position, the weather, then the mobs
                // and the other players.
                int map = in.readShort();
                int zone = in.readByte();
                me.x = in.readShort();
                me.y = in.readShort();
                int weather = in.readByte();
                ItemList monsters = new ItemList();
                int n = in.readByte();
                for (int i = 0; i < n; i++) {
                    Monster c = new Monster();
                    c.id = in.readShort();
                    c.templateId = in.readShort();
                    c.level = in.readByte();
                    c.hp = in.readInt();
                    c.maxHp = in.readInt();
                    c.x = in.readShort();
                    c.y = in.readShort();
                    c.status = in.readByte();
                    monsters.addElement(c);
                }
                ItemList opponents = new ItemList();
                n = in.readByte();
                for (int i = 0; i < n; i++) {
                    Player p = new Player();
                    p.id = in.readInt();
                    p.x = in.readShort();
                    p.y = in.readShort();
                    p.hp = in.readInt();
                    p.maxHp = in.readInt();
                    opponents.addElement(new Opponent(p.id, p));
                }
                // The new lists replace the old ones whole, so a loop still holding the old list
                // keeps going over it unchanged.
                World.monsters = monsters;
                World.opponents = opponents;
                setWeather(weather);
                // loading is cleared and the ids change only after the lists are in place.
                // Anything waiting on them sees the new map's contents.
                app.display.main.game.loading = false;
                GameState.zoneId = zone;
                GameState.mapId = map;
                break;
            }
            case 3: {
                int id = in.readShort();
                int hp = in.readInt();
                int state = in.readByte();
                // Every mob with that id is updated. An unknown id changes nothing.
                for (int i = 0; i < World.monsters.size(); i++) {
                    Monster c = (Monster) World.monsters.elementAt(i);
                    if (c.id == id) {
                        c.hp = hp;
                        c.status = state;
                    }
                }
                break;
            }
            case 4: {
                Buff b = new Buff();
                int kind = in.readByte();
                // Buffs have no skill id, so -1 fills that slot.
                b.def = new SkillDef(-1, kind, in.readByte());
                b.duration = in.readShort();
                // Start time is in whole seconds since the epoch.
                b.startedAt = (int) (System.currentTimeMillis() / 1000L);
                // Any buff with the same buffId is dropped first, so a buff is never listed twice.
                // The loop runs backwards so removals do not skip entries.
                for (int i = me.buffs.size() - 1; i >= 0; i--) {
                    if (((Buff) me.buffs.elementAt(i)).def.buffId == b.def.buffId) {
                        me.buffs.removeElementAt(i);
                    }
                }
                me.buffs.addElement(b);
                break;
            }
            case 5: {
                int id = in.readInt();
                int hp = in.readInt();
                // The local player and every matching opponent are checked separately, and each
                // match gets the new hp.
                if (id == me.id) {
                    me.hp = hp;
                }
                for (int i = 0; i < World.opponents.size(); i++) {
                    Opponent o = (Opponent) World.opponents.elementAt(i);
                    if (o.id == id) {
                        o.player.hp = hp;
                    }
                }
                break;
            }
            default:
                throw new IOException("unknown message " + cmd);
        }
    }

    /** Replaces the weather effect in the active list: 1 guinea pigs, 3 snow, else none. */
    private static void setWeather(int weather) {
        // Every SpriteEffect is removed, then at most one is added. This leaves at most one
        // weather effect active.
        for (int i = Effect.active.size() - 1; i >= 0; i--) {
            if (Effect.active.elementAt(i) instanceof SpriteEffect) {
                Effect.active.removeElementAt(i);
            }
        }
        if (weather == 1 || weather == 3) {
            Effect.active.addElement(new SpriteEffect((byte) weather, weather == 1 ? 10 : 40));
        }
    }
}
