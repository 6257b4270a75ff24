#!/usr/bin/env python3
"""Stand-in for the Windows scanner client program that BioPagoApi talks to; it is not that program.

There, the scanner client serves two named pipes and drives the fingerprint scanner and the payment
processor. Here, started in the client's working directory, it links each literal pipe name
(\\\\.\\pipe\\NAME, which Java on Linux opens as a plain file name) to a pseudo-terminal, reads one
JSON line a call from it and writes one JSON line back. Its state lives in memory and is shared by
both pipes. Python 3 standard library only.

    python3 stubs/scanner_client.py [--hold SECONDS]
"""
import argparse
import datetime
import json
import os
import pty
import signal
import sys
import threading
import tty

PIPES = ("ExCle.BioPOS.ScannerClient", "ExCle.BioPOS.ScannerClient.Transaction")
PAYMENT_METHODS = [
    {"Code": 1, "Description": "Debit card", "Type": 1},
    {"Code": 2, "Description": "Credit card", "Type": 2},
]
OK, REJECTED, CANCEL, NONE = 0, 1, 3, 4
REQUEST_KEYS = ("Letter", "Number", "Amount", "TxCode")


class ScannerClient:
    """Answers each command by the name the client sends."""

    def __init__(self, hold):
        self.hold = hold
        self.lock = threading.RLock()
        self.config = {"TerminalId": "TERM0001"}
        self.records = []
        self.reversed = set()
        self.next_id = 1
        self.held = None

    def answer(self, line):
        try:
            request = json.loads(line)
            reply = COMMANDS[request["Command"]](self, request.get("Parameters"))
        except (KeyError, ValueError, TypeError, AttributeError):
            return {"StatusCode": 7, "Message": "Invalid request"}
        reply.setdefault("StatusCode", 0)
        return reply

    def is_available_scanner(self, parameters):
        return {"IsAvailable": self.held is None}

    def get_payment_methods(self, parameters):
        return {"PaymentMethods": PAYMENT_METHODS}

    def process_transaction(self, parameters):
        request = json.loads(parameters)
        abort = self.held = threading.Event()
        aborted = abort.wait(self.hold)
        self.held = None
        result = {key: request.get(key) for key in REQUEST_KEYS}
        code = PAYMENT_METHODS[0]["Code"] if request.get("ShowPaymentMethod") else request.get("PaymentMethod")
        method = next((m for m in PAYMENT_METHODS if m["Code"] == code), None)
        if aborted:
            result.update(Result=CANCEL, Message="Transaction aborted")
        elif method is None:
            result.update(Result=REJECTED, RejectedMotive=1, PaymentMethod=code,
                          Message="Payment method %s is not accepted" % code)
        else:
            result.update(Result=OK, PaymentMethod=method["Code"], PaymentMethodType=method["Type"])
        return self.record(result)

    def process_reverse_transaction(self, parameters):
        request = json.loads(parameters)
        return self.reverse(lambda r: all(r[key] == request.get(key) for key in REQUEST_KEYS))

    def process_reverse_by_transaction_id(self, parameters):
        return self.reverse(lambda r: r["TransactionId"] == str(parameters))

    def reverse(self, matches):
        with self.lock:
            original = next((r for r in reversed(self.records)
                             if r["Result"] == OK and r["TransactionId"] not in self.reversed and matches(r)), None)
            if original is None:
                return {"Result": REJECTED, "Message": "No approved transaction to reverse"}
            reply = self.record(dict(original, Message="Reverse of transaction %s" % original["TransactionId"]))
            self.reversed.update((original["TransactionId"], reply["TransactionId"]))
        return reply

    def abort_transaction(self, parameters):
        held = self.held
        if held is not None:
            held.set()
        return {}

    def get_daily_transactions(self, parameters):
        today = datetime.date.today().isoformat()
        return {"Transactions": [detail(r) for r in self.records if r["CreatedOn"].startswith(today)]}

    def get_last_transaction(self, parameters):
        return detail(self.records[-1]) if self.records else {"Result": NONE}

    def set_configuration(self, parameters):
        request = json.loads(parameters)
        if not request.get("Key"):
            return {"StatusCode": 7}
        self.config[request["Key"]] = request.get("Value")
        return {"Key": request["Key"], "Value": request.get("Value")}

    def get_configuration(self, parameters):
        key = json.loads(parameters).get("Key")
        return {"Key": key, "Value": self.config.get(key)}

    def record(self, result):
        """Gives the answer a new id and keeps it as one of the day's transactions."""
        with self.lock:
            number = self.next_id
            self.next_id += 1
            result.update(TransactionId=str(number), TerminalId=self.config.get("TerminalId"),
                          CreatedOn=datetime.datetime.now().isoformat(timespec="seconds"),
                          Batch=datetime.date.today().strftime("%Y%m%d"))
            if result["Result"] == OK:
                result["AuthorizationCode"] = "A%06d" % number
            self.records.append(result)
        return dict(result)


def detail(result):
    """A recorded answer in TransactionDetailResponse's fields."""
    fields = {key: value for key, value in result.items() if key not in ("Letter", "Number", "RejectedMotive")}
    fields.update(TransactionId=int(result["TransactionId"]), Nationality=result.get("Letter"),
                  Serial=str(result["Number"]))
    return fields


COMMANDS = {
    "IsAvailableScanner": ScannerClient.is_available_scanner,
    "GetPaymentMehods": ScannerClient.get_payment_methods,
    "ProcessTransaction": ScannerClient.process_transaction,
    "ProcessReverseTransaction": ScannerClient.process_reverse_transaction,
    "ProcessReverseByTransactionId": ScannerClient.process_reverse_by_transaction_id,
    "AbortTransaction": ScannerClient.abort_transaction,
    "GetDailyTransactions": ScannerClient.get_daily_transactions,
    "GetLastTransaction": ScannerClient.get_last_transaction,
    "SetConfiguration": ScannerClient.set_configuration,
    "GetConfiguration": ScannerClient.get_configuration,
}


def serve(client, master):
    """One pipe: read a line, write a line, for as long as the program runs."""
    reader = os.fdopen(master, "rb")
    writer = os.fdopen(os.dup(master), "wb")
    for line in reader:
        writer.write(json.dumps(client.answer(line.decode("utf-8"))).encode("ascii") + b"\n")
        writer.flush()


def main():
    parser = argparse.ArgumentParser(description="Scanner client stand-in")
    parser.add_argument("--hold", type=float, default=0, help="seconds a transaction is held at the scanner")
    client = ScannerClient(parser.parse_args().hold)
    signal.signal(signal.SIGTERM, lambda signum, frame: sys.exit(0))
    links = []
    try:
        for pipe in PIPES:
            master, slave = pty.openpty()
            tty.setraw(slave)
            threading.Thread(target=serve, args=(client, master), daemon=True).start()
            link = "\\\\.\\pipe\\" + pipe
            if os.path.lexists(link):
                os.remove(link)
            os.symlink(os.ttyname(slave), link)
            links.append(link)
        print("scanner client stand-in serving %s" % ", ".join(links), flush=True)
        while True:
            signal.pause()
    except KeyboardInterrupt:
        pass
    finally:
        for link in links:
            os.remove(link)


if __name__ == "__main__":
    main()
