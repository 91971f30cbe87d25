/*
 * Stand-in for the two PCL USB driver libraries (PclUtilities and PCLService) that
 * comm/PclUsbCommEndpoint loads through JNA on Linux. It offers the five functions the
 * endpoint calls and one USB device. The bridge it creates is the local TCP port that
 * the endpoint then connects to; in this stand-in the device behind the bridge is the
 * terminal stand-in (stubs/SixmlTerminal.java), which listens on that port itself
 * (7784 by default), so the bridge only has to be recorded, not forwarded.
 *
 * Build (one source, both library names):
 *   gcc -shared -fPIC -o target/pcl/libPclUtilities.so stubs/pcl/pclstub.c
 *   gcc -shared -fPIC -o target/pcl/libPCLService.so stubs/pcl/pclstub.c
 * and run the library with -Djna.library.path=target/pcl.
 */
#include <stdio.h>
#include <string.h>

#define PORT_SIZE 16
#define MAX_NAME_SIZE 248

/* Return codes as the endpoint reads them (Linux library). */
#define SUCCESS 1
#define ERROR_NAME_IS_NULL 0
#define ERROR_NOT_ENOUGH_MEMORY 2

/* Same field order and sizes as LibPclUtilitiesLinux.UsbCompanionInfo. */
typedef struct {
	char szPort[PORT_SIZE];
	int fActivated;
	char szName[MAX_NAME_SIZE];
	char szSymbPort[PORT_SIZE];
} UsbCompanionInfo;

/* The one device this stand-in reports. */
static UsbCompanionInfo device = { "/dev/ttyACM0", 0, "Terminal stand-in USB", "/dev/pcl0" };

static int serviceStarted = 0;
static int bridgePort = 0; /* 0: no bridge */

/* Without a buffer, or with one too small, reports the size needed and the device count. */
int getUSBDevices(UsbCompanionInfo *pBuffer, int *nBufferSize, int *nDevices)
{
	int needed = (int) sizeof(UsbCompanionInfo);
	*nDevices = 1;
	if (pBuffer == NULL || *nBufferSize < needed) {
		*nBufferSize = needed;
		return ERROR_NOT_ENOUGH_MEMORY;
	}
	memcpy(pBuffer, &device, sizeof(device));
	*nBufferSize = needed;
	return SUCCESS;
}

int activateUSBDevice(char szPort[])
{
	if (szPort == NULL || strncmp(szPort, device.szPort, PORT_SIZE) != 0)
		return ERROR_NAME_IS_NULL;
	device.fActivated = 1;
	fprintf(stderr, "pclstub: device %s activated\n", device.szPort);
	return SUCCESS;
}

int startPclService(void)
{
	serviceStarted = 1;
	return 1;
}

int stopPclService(void)
{
	serviceStarted = 0;
	bridgePort = 0;
	return 1;
}

/* 0 created, -2 a bridge on this port exists, -5 service not started. */
int addDynamicBridge(int socketPort, int comPort)
{
	(void) comPort;
	if (!serviceStarted)
		return -5;
	if (bridgePort == socketPort)
		return -2;
	bridgePort = socketPort;
	fprintf(stderr, "pclstub: bridge on 127.0.0.1:%d\n", socketPort);
	return 0;
}
