// Kinds/members of TicketFileManager that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

public final class TicketFileManagerUnreached {
    public static TicketHistory ticketHistory;
}
