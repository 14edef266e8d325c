package loc.cell;

/** A cell tower reading the SDK caches. */
public class CellInfo {
}
