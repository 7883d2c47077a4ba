// Part of the replacement backend (stubs/server): placeholder, filled in by its owner.
package backend;

final class ShopApi {
    static void register(Backend b) {}
}
