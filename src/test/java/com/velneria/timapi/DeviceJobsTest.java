/*
 * Runs device, dialog, loyalty and other value-added jobs against one SixmlTerminal.java server,
 * started once for the whole class. Each test must first call terminal(...), which builds a
 * Terminal with the retail guide plus the given ones. It keeps the result in the field that the
 * after-each hook disposes, so a test that skips this call fails in that hook on a null field.
 * Listener tests hand callback results to the test thread through CompletableFuture.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.*;

/** The terminal's device, dialog and value-added jobs against the SIXml stand-in. */
class DeviceJobsTest {
	static StandIns.Server server;
	Terminal terminal;

	@BeforeAll
	static void start() throws Exception {
		server = StandIns.start("SixmlTerminal.java");
	}

	@AfterAll
	static void stop() {
		server.close();
	}

	@AfterEach
	void dispose() {
		terminal.dispose();
	}

	Terminal terminal(Guides... guides) {
		TerminalSettings settings = StandIns.sixml(server);
		// RETAIL is always included, and EnumSet.of ignores a repeated RETAIL, so
		// terminal(Guides.RETAIL) gives the retail guide alone.
		settings.setGuides(EnumSet.of(Guides.RETAIL, guides));
		return terminal = new Terminal(settings);
	}

	/**
	 * Takes minor units, so chf(2000) is CHF 20.00, as the reversal receipt check below expects.
	 */
	static Amount chf(long minor) {
		return new Amount(minor, Currency.CHF);
	}

	static String receipt(PrintData printData) {
		// Only the first receipt of the print data is read, cast to Receipt.
		return ((Receipt) printData.getReceipts().get(0)).getValue();
	}

	@Test
	void information() throws Exception {
		terminal(Guides.RETAIL);
		assertEquals(HardwareType.TERMINAL, terminal.hardwareInformation().getHardwares().get(0).getHardwareType());
		assertEquals("127.0.0.1", terminal.systemInformation().getNetworkInformation().getTerminalIp());
		terminal.applicationInformation();
		assertEquals(List.of("VISA", "MasterCard", "Maestro"),
				terminal.getBrands().stream().map(Brands::getName).collect(Collectors.toList()));
	}

	@Test
	void settingsConfigurationAndReboot() throws Exception {
		terminal(Guides.RETAIL);
		terminal.changeSettings(null); // no setting to change
		terminal.changeSettings(Map.of(SettingType.DISPLAY_BRIGHTNESS, "70"));
		// Reading hardware information again confirms that the server kept the new brightness.
		assertEquals("70", terminal.hardwareInformation().getSettings().get(SettingType.DISPLAY_BRIGHTNESS));
		// String.split drops trailing empty strings, so length - 1 counts occurrences only when
		// the text does not end with the word; the check expects three.
		assertEquals(3, receipt(terminal.reconfig()).split("initialised").length - 1);
		ReconfigParameters acquirer = new ReconfigParameters();
		acquirer.setReconfigMode(ReconfigMode.ACQUIRER);
		acquirer.setAcqId(2L);
		String receipt = receipt(terminal.reconfig(acquirer));
		// Reconfiguring one acquirer by id must print only that acquirer's lines.
		assertTrue(receipt.contains("Acquirer 2 MasterCard") && !receipt.contains("Acquirer 1"), receipt);
		assertEquals(UpdateStatus.UP_TO_DATE, terminal.softwareUpdate());
		terminal.reboot();
	}

	@Test
	void readerAndMaintenance() throws Exception {
		// closeReader needs a guide beyond RETAIL, as the last test shows, hence UNATTENDED and
		// REMOTE here.
		terminal(Guides.UNATTENDED, Guides.REMOTE);
		CompletableFuture<ScreenshotInformation> screenshot = new CompletableFuture<>();
		terminal.addListener(new DefaultTerminalListener() {
			@Override
			public void screenshot(Terminal t, ScreenshotInformation information) {
				screenshot.complete(information);
			}
		});
		terminal.closeReader();
		assertEquals(CardReaderStatus.CARD_READER_CLOSED, terminal.getTerminalStatus().getCardReaderStatus());
		terminal.openReader();
		terminal.ejectCard();
		// Opening the reader and then ejecting the card leaves it empty rather than closed.
		assertEquals(CardReaderStatus.CARD_READER_EMPTY, terminal.getTerminalStatus().getCardReaderStatus());
		terminal.openMaintenanceWindow();
		assertEquals(List.of("Maintenance"), terminal.getTerminalStatus().getDisplayContent());
		terminal.closeMaintenanceWindow();
		terminal.activateServiceMenu();
		terminal.deviceMaintenance(MaintenanceType.READER_CLEANING);
		terminal.screenshot();
		// The screenshot arrives through the listener, so get waits at most two seconds instead of
		// hanging if the callback never comes.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(screenshot.get(2, TimeUnit.SECONDS).getImageData()));
		assertEquals(160, image.getWidth());
	}

	@Test
	void dialogs() throws Exception {
		terminal(Guides.DIALOG);
		terminal.openDialogMode();
		ShowDialogRequest dialog = new ShowDialogRequest();
		dialog.setResourceId(ResourceId.EMPTY_DIALOG);
		// The reason depends on the resource: the empty dialog ends with OK, the welcome dialog
		// with CARD_READER.
		assertEquals(Reason.OK, terminal.showDialog(dialog).getReason());
		dialog.setResourceId(ResourceId.WELCOME_CARD);
		assertEquals(Reason.CARD_READER, terminal.showDialog(dialog).getReason());
		ShowSignatureCaptureRequest signature = new ShowSignatureCaptureRequest();
		signature.setImageFileWidth(120);
		signature.setImageFileHeight(60);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(terminal.showSignatureCapture(signature).getImageData()));
		// Only the pixel count is compared, so an image of 120 by 60 and one of 60 by 120 both
		// pass.
		assertEquals(120 * 60, image.getWidth() * image.getHeight());
		CommandRequest select = new CommandRequest();
		select.setOrder(1);
		select.setCardReader(CardReader.ICC);
		select.setCardCommand("00A4040007A0000000031010");
		// Only the first response of the one-command batch is checked, against a hex string and a
		// positive response type.
		CommandResponse response = terminal.sendCardCommand(List.of(select)).get(0);
		assertEquals("A00000000310109000", response.getCardResponse());
		assertEquals(ResponseType.POSITIVE, response.getResponseType());
		terminal.closeDialogMode();
		terminal.printOnTerminal("Ticket 4711");
		// The printed text is checked in the server's log, not in a receipt.
		assertTrue(server.logged("printer: Ticket 4711"));
	}

	@Test
	void loyaltyAndCheckout() throws Exception {
		terminal(Guides.VALUE_ADDED_SERVICES);
		terminal.activate();
		CardData card = terminal.loyaltyData(LoyaltyFunctionType.INQUIRY, "Points", null, false);
		// The inquiry must return four values under the "Points" key.
		assertEquals(4, card.getLoyaltyInformation().get("Points").length);
		terminal.startCheckout();
		LoyaltyItem item = new LoyaltyItem();
		item.setItemId("A1");
		item.setAmountTotal(chf(800));
		// An item totalling 800 minor units must get a first discount of 40.
		assertEquals(40, terminal.provideLoyaltyBasket(List.of(item)).get(0).getLoyaltyDiscounts().get(0).getAmount());
		assertFalse(terminal.finishCheckout().getProvideBasket());
		VasResult vas = new VasResult(List.of(new VasInformationList(VasInfoListType.WOL_PROGRAM, Map.of(VasInfoType.VASPRG_ID, "P77"))));
		// The VAS result sent must come back with the same program id.
		assertEquals("P77", terminal.provideVasResult(vas).getVasInformationLists().get(0).getVasInformation().get(VasInfoType.VASPRG_ID));
	}

	@Test
	void topupAppsAndIdentification() throws Exception {
		terminal(Guides.RETAIL);
		CompletableFuture<ThirdPartyAppPayload> appData = new CompletableFuture<>();
		terminal.addListener(new DefaultTerminalListener() {
			@Override
			public void thirdPartyAppData(Terminal t, ThirdPartyAppPayload payload) {
				appData.complete(payload);
			}
		});
		// on a new terminal the request connects, logs in and activates first
		MobileTopupValue sunrise = terminal.mobileTopupIssuerInfo().get(1);
		assertEquals("Sunrise", sunrise.getIssuerName());
		// Buys the second amount offered by the issuer at index 1 of the issuer list.
		MobileTopupData topup = terminal.mobileTopup(MobileTopupType.PURCHASE, "Sunrise", sunrise.getAmount().get(1));
		// The serial number must begin with the issuer's card reference.
		assertTrue(topup.getMobileTopupSerialNumber().startsWith(sunrise.getCardRef()), topup.toString());
		MobileTopupValue reversal = new MobileTopupValue();
		reversal.setIssuerName("Sunrise");
		reversal.getAmount().add(chf(2000));
		assertTrue(receipt(terminal.mobileTopup(MobileTopupType.REVERSAL, reversal).getPrintData()).contains("CHF 20.00"));
		terminal.thirdPartyAppData(new ThirdPartyAppPayload(ThirdPartyAppId.LINKLY_SLAVE_APP, "ping"));
		// The app data sent must come back through the listener within two seconds.
		assertEquals("ping", appData.get(2, TimeUnit.SECONDS).getValue());
		assertEquals(AgeCheckResult.OK, terminal.ageCheck(10).getAgeCheckResult());
		// Age 10 passes and age 120 fails, so the server's limit lies between the two.
		assertEquals(AgeCheckResult.NOK, terminal.ageCheck(120).getAgeCheckResult());
		ClientIdentificationResponse client = terminal.clientIdentification();
		// The reported client identifier must equal the card reference that was read.
		assertEquals(client.getCardData().getCardRef(), client.getTransactionInformation().getClientIdentifier());
	}

	@Test
	void functionOfAGuideNotEnabledIsDisabledAndKeepsTheConnection() throws Exception {
		terminal(Guides.RETAIL);
		// Logs in first, so the later status check shows that the refusal did not drop the
		// connection.
		terminal.hardwareInformation();
		TimException e = assertThrows(TimException.class, terminal::closeReader);
		assertEquals(ResultCode.API_DISABLED_FEATURE, e.getResultCode());
		assertEquals(ConnectionStatus.LOGGED_IN, terminal.getTerminalStatus().getConnectionStatus());
	}
}
