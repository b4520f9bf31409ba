import java.io.*;

/**
 * Writes the game's resource files into the build output (args: source folder src/gen, output folder).
 * Readable data lives beside this program in src/gen; each part writes its own files.
 */
public class Gen {
    static File src, out;

    public static void main(String[] args) throws Exception {
        src = new File(args[0]);
        out = new File(args[1]);
        out.mkdirs();
        Db.write();
        Art.write();
        Text.write();
        Audio.write();
        Levels.write();
    }

    /** A file in the output folder, for a resource read as "/" + name. */
    static DataOutputStream create(String name) throws IOException {
        return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(out, name))));
    }
}
